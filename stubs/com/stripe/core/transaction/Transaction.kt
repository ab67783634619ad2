// Stand-ins for the card-reader SDK's transaction model (com.stripe.core.transaction): what is
// being collected, how far it got, and the repository the transaction state machine reads.
package com.stripe.core.transaction

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.emv.Confirmation
import com.stripe.core.hardware.tipping.TipSelectionResult

/** The kind of collection a transaction is. */
class Transaction(val type: Type) {
    enum class Type { PAYMENT_METHOD, REUSABLE_CARD, INTERAC_REFUND, SETUP_INTENT, TIPPING_SELECTION, DISPLAY_CART }

    /** Why a transaction ended without a payment. */
    enum class Error { TERMINATED, DECLINED, CARD_REMOVED, TIMED_OUT }
}

/** One attempt at charging the card; an extended attempt continues an earlier one. */
sealed class ChargeAttempt {
    object NewAttempt : ChargeAttempt()
    data class ExtendedAttempt(val id: String?, val requirement: Requirement) : ChargeAttempt() {
        /** What the card's issuer asks for before the charge goes through. */
        enum class Requirement { ONLINE_PIN_REQUIRED, OFFLINE_PIN_REQUIRED, ONLINE_OR_OFFLINE_PIN_REQUIRED }
    }
    object CompletedAttempt : ChargeAttempt()
}

/** Where the current transaction stands. */
data class Summary(
    val type: Transaction.Type? = null,
    val amount: Amount? = null,
    val readerConfiguration: ReaderConfiguration? = null,
    val chargeAttempt: ChargeAttempt? = null,
    val confirmation: Confirmation? = null,
    val tipSelectionResult: TipSelectionResult? = null,
    val hasPayment: Boolean = false,
    val error: Transaction.Error? = null,
)

/** Holds the transaction being collected. */
interface TransactionRepository {
    /** The RPC session token issued when the reader was activated. */
    var rpcSessionToken: String?

    fun resetContext()
    fun setAmountTip(amountTip: Amount)

    /** Whether the connected reader must be activated with the payment API before it takes payments. */
    fun getTerminalActivationNeeded(): Boolean
}

