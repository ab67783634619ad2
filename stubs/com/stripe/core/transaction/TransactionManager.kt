// Stand-in for the card-reader SDK's TransactionManager (com.stripe.core.transaction): holds the
// transaction being collected (its kind, amount, settings and what the reader reported so far),
// hands the online authorisation answer to the kernel and gives the state machine its summary.
package com.stripe.core.transaction

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.emv.Confirmation
import com.stripe.core.hardware.emv.KernelInterface
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.hardware.magstripe.MagStripeReadResult
import com.stripe.core.hardware.magstripe.MagStripeReadSuccess
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener
import com.stripe.core.hardware.tipping.TipSelected
import com.stripe.core.hardware.tipping.TipSelectionResult
import com.stripe.stripeterminal.internal.common.makers.PaymentMethodDataMaker
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import kotlinx.coroutines.Deferred

class TransactionManager(private val kernelInterface: KernelInterface) {
    /** One transaction: what it collects, for how much, and what the reader reported. */
    data class State(
        val type: Transaction.Type,
        val amount: Amount?,
        val settings: Settings,
        val chargeAttempt: ChargeAttempt? = null,
        val fallbackReason: String? = null,
        val confirmation: Confirmation? = null,
        val tipSelectionResult: TipSelectionResult? = null,
        val cardStatus: CardStatus = CardStatus.NO_CARD,
        val paymentMethodData: PaymentMethodData? = null,
        val error: Transaction.Error? = null,
    )

    @Volatile
    var state: State? = null
        private set

    private fun start(type: Transaction.Type, amount: Amount?, settings: Settings) {
        kernelInterface.setTransactionType(settings.emvTransactionType)
        state = State(type, amount, settings)
    }

    private fun change(block: State.() -> State) {
        state = state?.block()
    }

    fun startPaymentMethod(amount: Amount, settings: Settings) = start(Transaction.Type.PAYMENT_METHOD, amount, settings)
    fun startTippingSelection(amount: Amount, settings: Settings) = start(Transaction.Type.TIPPING_SELECTION, amount, settings)
    fun startInteracRefund(amount: Amount, settings: Settings) = start(Transaction.Type.INTERAC_REFUND, amount, settings)
    fun startReusableCard(settings: Settings) = start(Transaction.Type.REUSABLE_CARD, null, settings)
    fun startSetupIntentPaymentMethod(settings: Settings) = start(Transaction.Type.SETUP_INTENT, null, settings)

    /** Continues the current payment (for example for strong customer authentication) with new settings. */
    fun resumePaymentMethod(settings: Settings) {
        val current = checkNotNull(state) { "No transaction to resume" }
        kernelInterface.setTransactionType(settings.emvTransactionType)
        state = current.copy(type = Transaction.Type.PAYMENT_METHOD, settings = settings, paymentMethodData = null, error = null)
    }

    fun endTransaction() {
        state = null
    }

    fun handleAuthResponse(tlvBlob: String): Deferred<TransactionResult> {
        checkNotNull(state) { "No transaction" }
        return kernelInterface.handleAuthResponse(tlvBlob)
    }

    fun handleAuthRequest(authRequest: ReactiveEmvTransactionListener.AuthRequest) =
        change { copy(paymentMethodData = PaymentMethodDataMaker.newEmvData(authRequest.tlvBlob), cardStatus = CardStatus.CARD_PROCESSING) }

    fun handleMagstripeRead(result: MagStripeReadResult) {
        if (result is MagStripeReadSuccess) {
            change { copy(paymentMethodData = PaymentMethodDataMaker.newMsrData(result, fallbackReason)) }
        }
    }

    fun handleConfirmationRequest(confirmation: Confirmation) = change { copy(confirmation = confirmation) }

    fun clearConfirmationRequest() = change { copy(confirmation = null) }

    fun handleCardStatus(cardStatus: CardStatus) = change { copy(cardStatus = cardStatus) }

    fun handleTransactionResult(result: TransactionResult) = change {
        copy(
            error = when (result.result) {
                TransactionResult.Result.APPROVED -> null
                TransactionResult.Result.DECLINED -> Transaction.Error.DECLINED
                TransactionResult.Result.ICC_CARD_REMOVED -> Transaction.Error.CARD_REMOVED
                else -> Transaction.Error.TERMINATED
            }
        )
    }

    /** A selected tip is added to the amount and the transaction goes on to collect the card. */
    fun updateWithTipResult(result: TipSelectionResult) = change {
        val tipped = if (result is TipSelected && amount != null) amount.copy(value = amount.value + result.tipsAmount) else amount
        copy(type = Transaction.Type.PAYMENT_METHOD, amount = tipped, tipSelectionResult = result)
    }

    fun updateChargeAttempt(chargeAttempt: ChargeAttempt) = change { copy(chargeAttempt = chargeAttempt) }

    /** The card data read for the current transaction, or null when none was read. */
    fun collectiblePayment(): CollectiblePayment? =
        state?.let { current -> current.paymentMethodData?.let { CollectiblePayment(it, current.amount, current.type) } }

    fun summary(): Summary = state?.let {
        Summary(
            type = it.type,
            amount = it.amount,
            readerConfiguration = it.amount?.let { amount ->
                ReaderConfiguration(
                    amount,
                    if (it.type == Transaction.Type.INTERAC_REFUND) ReaderConfiguration.TransactionType.REFUND
                    else ReaderConfiguration.TransactionType.GOODS,
                    emvTransactionType = it.settings.emvTransactionType,
                )
            },
            chargeAttempt = it.chargeAttempt,
            confirmation = it.confirmation,
            tipSelectionResult = it.tipSelectionResult,
            hasPayment = it.paymentMethodData != null,
            error = it.error,
        )
    } ?: Summary()
}
