// Stand-ins for the card-reader SDK's payment-collection state machine types
// (com.stripe.core.paymentcollection): its states, its data, the tipping state and the handler base
// class. Written from the vendored handler and loggers.
package com.stripe.core.paymentcollection

import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.hardware.paymentcollection.TippingSelectionType
import com.stripe.core.statemachine.StateHandler
import com.stripe.core.stripeterminal.log.Log
import kotlinx.coroutines.CoroutineScope

enum class PaymentCollectionState {
    EMPTY, DISPLAY_CART_PRE_COLLECTION, TIPPING, COLLECTION, COLLECTION_FALLBACK, MANUAL_ENTRY,
    APPLICATION_SELECTION, ACCOUNT_SELECTION, LANGUAGE_SELECTION, PIN_ENTRY, ONLINE_AUTHORIZATION,
    ONLINE_CONFIRMATION, PROCESSING, REMOVE_CARD, PREPARE_TO_COLLECT_AGAIN, COLLECTION_COMPLETE,
    DISPLAY_CART_POST_COLLECTION, CANCEL, FINISHED
}

/** What the tip step produced. */
data class TipResult(val tippingType: TippingSelectionType?, val tipAmount: Long)

sealed class TippingState {
    object NotStarted : TippingState()
    object InProgress : TippingState()
    data class TippingCompleted(val result: TipResult) : TippingState()
}

/** The payment collection's data: why it stopped early, the reader's result, the tip. */
data class PaymentCollectionData(
    val earlyTransactionAbortReason: String? = null,
    val hardwareTransactionResult: TransactionResult? = null,
    val tippingState: TippingState? = null,
)

/** Times one collection attempt, from start to end. */
class CollectionEventLogger {
    private var startedAt = 0L

    fun start() {
        startedAt = System.currentTimeMillis()
    }

    fun end(data: PaymentCollectionData, state: PaymentCollectionState) {
        LOGGER.i("Collection ended in $state after ${System.currentTimeMillis() - startedAt} ms: $data")
    }

    private companion object {
        val LOGGER = Log.getLogger(CollectionEventLogger::class.java)
    }
}

/** Base of the payment-collection state handlers: one state, its events and its logger. */
abstract class PaymentCollectionStateHandler(
    val paymentCollectionState: PaymentCollectionState,
    protected val coroutineScope: CoroutineScope,
) : StateHandler<PaymentCollectionState?, PaymentCollectionData>() {
    val state: PaymentCollectionState get() = paymentCollectionState

    protected val collectionEventLogger = CollectionEventLogger()

    /** Where the events this handler raises go. */
    var eventSink: ((AutomationEvent) -> Unit)? = null

    protected fun yieldEvent(event: AutomationEvent) {
        eventSink?.invoke(event)
    }

    open fun onPaymentCollectionDataUpdate(new: PaymentCollectionData, old: PaymentCollectionData?) {}

    final override fun onUpdate(newData: PaymentCollectionData, oldData: PaymentCollectionData?) =
        onPaymentCollectionDataUpdate(newData, oldData)
}
