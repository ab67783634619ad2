/*
 * Adapts callbacks from the BBPOS device controller into calls on the payment event receiver,
 * translating reader enums into the receiver's card-slot, swipe, PIN and transaction-result types.
 * Each callback first logs through LOGGER, usually records a health metric tagged under the bbpos
 * domain and payments scope, then forwards one or more events. Some callbacks send several events
 * in a fixed order, such as a slot-state update before a result, or a reset after a swipe. The
 * receiver is resolved lazily, so it is only fetched when a callback actually needs it.
 */
package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.emv.CheckCardModeConverter
import com.stripe.core.hardware.emv.ConfigurationListener
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.hardware.magstripe.MagStripeReadFailure
import com.stripe.core.hardware.paymentcollection.ContactCardSlotState
import com.stripe.core.hardware.paymentcollection.PaymentEventReceiver
import com.stripe.core.hardware.paymentcollection.PinEntryStatus
import com.stripe.core.hardware.status.ReaderStatusListener
import com.stripe.core.logging.HealthLogger
import com.stripe.core.logging.HealthLoggerBuilder
import com.stripe.core.stripeterminal.log.Log
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.BbposDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope
import dagger.Lazy
import java.util.ArrayList
import java.util.Hashtable

/**
 * Listens to payment-collection callbacks and relays them, leaving reader-status and configuration
 * callbacks to the base listener it passes those listeners to.
 */
internal class BbposPaymentCollectionListener(
    private val lazyPaymentEventReceiver: Lazy<PaymentEventReceiver>,
    configurationListener: ConfigurationListener,
    readerStatusListener: ReaderStatusListener,
    healthLoggerBuilder: HealthLoggerBuilder,
) : BbposControllerListener(readerStatusListener, configurationListener) {

    /**
     * Each callback goes through this getter, which calls get() on the dagger Lazy; dagger caches
     * the first instance, so all events reach the same receiver.
     */
    private val paymentEventReceiver: PaymentEventReceiver
        get() {
            return lazyPaymentEventReceiver.get()
        }

    /**
     * Metric events are written into the builder's bbpos domain and payments scope fields by these
     * two lambdas, so every counter and gauge below is nested under those names.
     */
    private val healthLogger: HealthLogger<BbposDomain, BbposDomain.Builder, PaymentsScope, PaymentsScope.Builder> =
        healthLoggerBuilder
            .DomainedBuilder(
                BbposDomain::class,
                BbposDomain.Builder::class,
            ) { domain ->
                bbpos = domain
            }
            .ScopedBuilder(
                PaymentsScope::class,
                PaymentsScope.Builder::class,
            ) { scope ->
                payments = scope
            }
            .build()

    /**
     * Only the asterisk count is forwarded; the PIN text parameter is logged nowhere and never
     * reaches the receiver.
     */
    override fun onRequestDisplayAsterisk(pinText: String?, asteriskCount: Int) {
        LOGGER.i("onRequestDisplayAsterisk $asteriskCount")
        paymentEventReceiver.onUpdatePinEntryAsteriskCount(asteriskCount)
    }

    /**
     * Cancellation results are ignored entirely, with no metric or receiver event.
     */
    override fun onReturnCancelCheckCardResult(isSuccess: Boolean) {
        // no-op
    }

    override fun onReturnCheckCardResult(
        checkCardResult: BBDeviceController.CheckCardResult,
        cardData: Hashtable<String, String>,
    ) {
        LOGGER.i("onReturnCheckCardResult $checkCardResult")
        // NO_CARD is left out of the counter while every other result is counted, tagged with the
        // lowercased enum name, for example INSERTED_CARD becomes "inserted_card".
        if (checkCardResult != BBDeviceController.CheckCardResult.NO_CARD) {
            healthLogger.incrementCounter(
                tags = mapOf("result" to checkCardResult.name.lowercase())
            ) { event ->
                on_return_check_card_result = event
            }
        }

        when (checkCardResult) {
            BBDeviceController.CheckCardResult.NO_CARD -> {
                paymentEventReceiver.onContactCardStateUpdate(ContactCardSlotState.EMPTY)
            }
            BBDeviceController.CheckCardResult.INSERTED_CARD -> {
                paymentEventReceiver.onContactCardStateUpdate(ContactCardSlotState.CARD_INSERTED_CORRECTLY)
            }
            BBDeviceController.CheckCardResult.NOT_ICC -> {
                paymentEventReceiver.onContactCardStateUpdate(ContactCardSlotState.CARD_INSERTED_INCORRECTLY)
            }
            // A good swipe sends the decoded stripe data first and then resets the payment
            // interfaces, so the receiver handles the card before the interfaces are reset.
            BBDeviceController.CheckCardResult.MSR -> {
                paymentEventReceiver.onCardSwiped(BbposTranslation.extractMagStripeReadResult(cardData))
                paymentEventReceiver.onResetPaymentInterfaces()
            }
            // Both swipe failures are reported to the receiver as the same BAD_SWIPE failure type,
            // so it cannot tell them apart; only the health counter tag keeps the distinction.
            BBDeviceController.CheckCardResult.BAD_SWIPE, BBDeviceController.CheckCardResult.MAG_HEAD_FAIL -> {
                paymentEventReceiver.onCardSwiped(MagStripeReadFailure(MagStripeReadFailure.FailureType.BAD_SWIPE))
                paymentEventReceiver.onResetPaymentInterfaces()
            }
            else -> {
                /* no-op */
            }
        }
    }

    override fun onReturnTransactionResult(transResult: BBDeviceController.TransactionResult) {
        LOGGER.i("onReturnTransactionResult $transResult")
        // Unlike check-card results, every transaction result is counted, including NOT_ICC.
        healthLogger.incrementCounter(
            tags = mapOf("result" to transResult.name.lowercase())
        ) { event ->
            on_return_transaction_result = event
        }
        // The slot is marked empty before the result or failure below is sent, so the receiver
        // sees the card as gone when it handles the outcome.
        if (transResult == BBDeviceController.TransactionResult.NOT_ICC ||
            transResult == BBDeviceController.TransactionResult.ICC_CARD_REMOVED
        ) {
            paymentEventReceiver.onContactCardStateUpdate(ContactCardSlotState.EMPTY)
        }
        // NOT_ICC replaces the normal result with a chip-initialisation failure; ICC_CARD_REMOVED
        // gets both the empty-slot update and a translated result.
        if (transResult == BBDeviceController.TransactionResult.NOT_ICC) {
            // if it's a ICC card not supported, we're in a failing state. report.
            paymentEventReceiver.onChipCardInitializationFailed()
        } else {
            paymentEventReceiver.onReturnTransactionResult(
                BbposTranslation.toTransactionResult(transResult)
            )
        }
    }

    override fun onReturnPinEntryResult(
        pinEntryResult: BBDeviceController.PinEntryResult,
        hashtable: Hashtable<String, String>?,
    ) {
        LOGGER.i("onReturnPinEntryResult $pinEntryResult")
        // Used as an expression, this when must cover every PinEntryResult value, so a new value
        // in the device library stops compilation until it is mapped here; the hashtable argument
        // is not read.
        val pinEntryStatus = when (pinEntryResult) {
            BBDeviceController.PinEntryResult.ENTERED -> PinEntryStatus.ENTERED
            BBDeviceController.PinEntryResult.CANCEL -> PinEntryStatus.CANCEL
            BBDeviceController.PinEntryResult.TIMEOUT -> PinEntryStatus.TIMEOUT
            BBDeviceController.PinEntryResult.BYPASS -> PinEntryStatus.BYPASS
            BBDeviceController.PinEntryResult.WRONG_PIN_LENGTH -> PinEntryStatus.WRONG_PIN_LENGTH
            BBDeviceController.PinEntryResult.INCORRECT_PIN -> PinEntryStatus.INCORRECT_PIN
        }
        paymentEventReceiver.onPinEntryStatusChange(pinEntryStatus)
    }

    override fun onReturnReversalData(tlv: String) {
        LOGGER.i("onReturnReversalData")
        healthLogger.incrementCounter { event ->
            on_return_reversal_data = event
        }
        // An empty blob is still counted but never forwarded to the receiver.
        if (tlv.isNotEmpty()) {
            paymentEventReceiver.onReturnFinalTlvBlob(tlv)
        }
    }

    override fun onReturnBatchData(tlv: String) {
        LOGGER.i("onReturnBatchData")
        healthLogger.incrementCounter { event ->
            on_return_batch_data = event
        }
        // Batch data goes to the same final-blob callback as reversal data, so the receiver gets
        // no signal telling the two sources apart.
        if (tlv.isNotEmpty()) {
            paymentEventReceiver.onReturnFinalTlvBlob(tlv)
        }
    }

    override fun onReturnSetPinPadButtonsResult(isSuccess: Boolean) {
        LOGGER.i("onReturnSetPinPadButtonsResult $isSuccess")
        paymentEventReceiver.onSetPinPadButtonsResult(isSuccess)
    }

    override fun onWaitingForCard(checkCardMode: BBDeviceController.CheckCardMode) {
        LOGGER.i("onWaitingForCard $checkCardMode")
        // The mode the reader is waiting in is converted into the set of enabled reader types
        // before it is reported.
        paymentEventReceiver.onReaderTypesChanged(with(CheckCardModeConverter) { checkCardMode.toReaderConfiguration() })
    }

    override fun onRequestOnlineProcess(tlv: String) {
        LOGGER.i("onRequestOnlineProcess")
        healthLogger.incrementCounter { event ->
            on_request_online_process = event
        }
        // The blob is forwarded even when empty, unlike reversal and batch data, which skip empty
        // strings.
        paymentEventReceiver.onRequestOnlineAuthorisation(tlv)
    }

    override fun onRequestDisplayText(displayText: BBDeviceController.DisplayText, displayTextLanguage: String) {
        LOGGER.i("onRequestDisplayText $displayText")

        // The tag is the lowercased enum name, so PRESENT_CARD_AGAIN is counted as
        // "present_card_again".
        val result = displayText.name.lowercase()
        healthLogger.incrementCounter(
            tags = mapOf("result" to result)
        ) { event ->
            on_request_display_text = event
        }

        when (displayText) {
            BBDeviceController.DisplayText.PRESENT_CARD, BBDeviceController.DisplayText.PRESENT_CARD_AGAIN -> {
                paymentEventReceiver.waitForCardPresent()
            }
            BBDeviceController.DisplayText.PLEASE_WAIT -> {
                paymentEventReceiver.onReadingCard()
            }
            // PROCESSING both confirms a correctly inserted card and signals reading, in that
            // order.
            BBDeviceController.DisplayText.PROCESSING -> {
                paymentEventReceiver.onContactCardStateUpdate(ContactCardSlotState.CARD_INSERTED_CORRECTLY)
                paymentEventReceiver.onReadingCard()
            }
            BBDeviceController.DisplayText.AUTHORISING -> {
                paymentEventReceiver.onReadingCard()
            }
            BBDeviceController.DisplayText.NOT_ICC_CARD -> {
                paymentEventReceiver.onContactCardStateUpdate(ContactCardSlotState.CARD_INSERTED_INCORRECTLY)
            }
            BBDeviceController.DisplayText.NO_EMV_APPS -> {
                paymentEventReceiver.onEmptyCandidateList()
            }
            BBDeviceController.DisplayText.MULTIPLE_CARDS_DETECTED -> {
                paymentEventReceiver.onReturnTransactionResult(TransactionResult.Result.MULTIPLE_CARDS_DETECTED)
            }
            BBDeviceController.DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE -> {
                paymentEventReceiver.onReturnTransactionResult(TransactionResult.Result.CHECK_MOBILE_DEVICE)
            }
            // PIN status can arrive here from display prompts as well as from
            // onReturnPinEntryResult, so the receiver may see INCORRECT_PIN from either path.
            BBDeviceController.DisplayText.INCORRECT_PIN -> {
                paymentEventReceiver.onPinEntryStatusChange(PinEntryStatus.INCORRECT_PIN)
            }
            // PIN_OK maps to SUCCESS, a status that onReturnPinEntryResult never produces.
            BBDeviceController.DisplayText.PIN_OK -> {
                paymentEventReceiver.onPinEntryStatusChange(PinEntryStatus.SUCCESS)
            }
            BBDeviceController.DisplayText.CTL_TRANSACTION_LIMIT_EXCEEDED -> {
                paymentEventReceiver.onReturnTransactionResult(TransactionResult.Result.CONTACTLESS_LIMIT_EXCEEDED)
            }
            else -> {
                /* no-op */
            }
        }

        // This runs after the when above, so PRESENT_CARD_AGAIN first triggers the wait-for-card
        // event and only then resets the payment interfaces.
        if (displayText == BBDeviceController.DisplayText.PRESENT_CARD_AGAIN) {
            paymentEventReceiver.onResetPaymentInterfaces()
        }
    }

    override fun onRequestSelectApplication(appList: ArrayList<String>) {
        LOGGER.i("onRequestSelectApplication")
        // The gauge records how many applications are offered, for example three candidate apps
        // record 3.
        healthLogger.recordGauge(
            value = appList.size.toLong()
        ) { gauge ->
            on_request_select_application = gauge
        }
        paymentEventReceiver.onRequestSelectApplication(appList)
    }

    override fun onRequestSelectAccountType() {
        LOGGER.i("onRequestSelectAccountType")
        healthLogger.incrementCounter { event ->
            on_request_select_account_type = event
        }
        paymentEventReceiver.onRequestSelectAccountType()
    }

    override fun onRequestPinEntry(pinEntrySource: BBDeviceController.PinEntrySource) {
        LOGGER.i("onRequestPinEntry $pinEntrySource")
        // The PIN entry source is logged but not forwarded; the receiver only learns that PIN
        // entry was requested.
        paymentEventReceiver.onPinEntryStatusChange(PinEntryStatus.REQUESTED)
    }

    override fun onRequestFinalConfirm() {
        LOGGER.i("onRequestFinalConfirm")
        healthLogger.incrementCounter { event ->
            on_request_final_confirm = event
        }
        paymentEventReceiver.onRequestFinalConfirm()
    }

    companion object {
        /**
         * One logger is shared by all instances of this listener.
         */
        private val LOGGER = Log.getLogger(BbposPaymentCollectionListener::class.java)
    }
}
