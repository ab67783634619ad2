// Stand-ins for the card-reader SDK's payment-collection hardware types
// (com.stripe.core.hardware.paymentcollection): slot and PIN states and the receiver of the
// reader's payment events. Written from the vendored callers.
package com.stripe.core.hardware.paymentcollection

import com.stripe.core.hardware.ReaderConfiguration.ReaderType
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.hardware.magstripe.MagStripeReadResult
import java.util.EnumSet

enum class ContactCardSlotState { EMPTY, CARD_INSERTED_CORRECTLY, CARD_INSERTED_INCORRECTLY }

enum class PinEntryStatus { REQUESTED, ENTERED, SUCCESS, INCORRECT_PIN, WRONG_PIN_LENGTH, BYPASS, CANCEL, TIMEOUT }

enum class TippingSelectionType { FIXED_AMOUNT, PERCENTAGE, CUSTOM }

enum class TransactionType { PAYMENT, REFUND, SETUP }

/** Receives what the reader reports while a payment is collected. */
interface PaymentEventReceiver {
    fun onCardSwiped(result: MagStripeReadResult)
    fun onChipCardInitializationFailed()
    fun onContactCardStateUpdate(state: ContactCardSlotState)
    fun onEmptyCandidateList()
    fun onPinEntryStatusChange(status: PinEntryStatus)
    fun onReaderTypesChanged(readerTypes: EnumSet<ReaderType>)
    fun onReadingCard()
    fun onRequestFinalConfirm()
    fun onRequestOnlineAuthorisation(tlv: String)
    fun onRequestSelectAccountType()
    fun onRequestSelectApplication(applications: List<String>)
    fun onResetPaymentInterfaces()
    fun onReturnFinalTlvBlob(tlv: String)
    fun onReturnTransactionResult(result: TransactionResult.Result)
    fun onSetPinPadButtonsResult(isSuccess: Boolean)
    fun onUpdatePinEntryAsteriskCount(count: Int)
    fun waitForCardPresent()
}

/** Collects a payment from a reader. */
interface PaymentCollector

/** Where the PIN pad buttons are on the reader's screen. */
interface PinButtonsRepository
