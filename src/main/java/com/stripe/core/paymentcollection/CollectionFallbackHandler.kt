/*
 * Handles the collection fallback state. On entry with data, it ends the logger's record of the
 * attempt that just failed, yields the failed-insertion and contact-card-clearing events, and then
 * checks the data. Once no abort reason or hardware result is set, it starts logging the next
 * attempt and moves to COLLECTION.
 */
package com.stripe.core.paymentcollection

import kotlinx.coroutines.CoroutineScope

/**
 * Ends logging of the previous collection attempt and prepares the next collection.
 */
internal class CollectionFallbackHandler(
    coroutineScope: CoroutineScope
) : PaymentCollectionStateHandler(
    paymentCollectionState = PaymentCollectionState.COLLECTION_FALLBACK,
    coroutineScope = coroutineScope
) {

    /**
     * Runs on every data update, and onEnter also calls it with the same data as both new and old,
     * so the exit check happens as soon as the state is entered.
     */
    override fun onPaymentCollectionDataUpdate(
        new: PaymentCollectionData,
        old: PaymentCollectionData?
    ) {
        super.onPaymentCollectionDataUpdate(new, old)

        // Stay in the fallback state while an abort reason or hardware result is set.
        if (
            new.earlyTransactionAbortReason == null &&
            new.hardwareTransactionResult == null
        ) {
            // Starts logging the new attempt only after onEnter has ended the log of the previous
            // one.
            collectionEventLogger.start()
            transitionTo(PaymentCollectionState.COLLECTION, "Ready to collect.")
        }
    }

    override fun onEnter(
        data: PaymentCollectionData?,
        previousState: PaymentCollectionState?,
    ) {
        super.onEnter(data, previousState)

        // With no data, nothing is logged, no events are yielded and no transition is checked.
        if (data == null) {
            return
        }

        // The attempt's log is closed before any events are yielded.
        collectionEventLogger.end(data, state)

        generateIncrementNumberOfFailedInsertionsEvent()

        generateClearContactCardStateOnPrematureRemovalEvent()

        onPaymentCollectionDataUpdate(data, data)
    }

    private fun generateClearContactCardStateOnPrematureRemovalEvent() {
        yieldEvent(ClearContactCardStateAndPrepareNextCollectionEvent)
    }

    private fun generateIncrementNumberOfFailedInsertionsEvent() {
        yieldEvent(IncrementNumberOfFailedInsertionsEvent)
    }
}
