/*
 * Settles a finished card read on entry: a summary holding a payment moves on to
 * COLLECT_PAYMENT_PRESENT, a terminated transaction reports a cancellation to the status listener
 * and returns to EMPTY, and anything else goes back to COLLECT.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.status.CancellationType
import com.stripe.core.hardware.status.ReaderStatusListener
import com.stripe.core.transaction.Transaction
import com.stripe.stripeterminal.transaction.TransactionState.COLLECT
import com.stripe.stripeterminal.transaction.TransactionState.COLLECT_PAYMENT_PRESENT
import com.stripe.stripeterminal.transaction.TransactionState.EMPTY

internal class PaymentCompleteHandler(
    private val statusListener: ReaderStatusListener,
) : TransactionStateHandler() {
    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        val summary = data?.summary

        if (summary != null && summary.hasPayment) {
            transitionTo(COLLECT_PAYMENT_PRESENT, "Collect completed")
        } else {
            // A null summary, no error at all, or any error other than TERMINATED takes the
            // COLLECT path.
            if ((summary?.error ?: null) == Transaction.Error.TERMINATED) {
                statusListener.handleCancellation(CancellationType.CANCEL_DURING_OPERATION)
                transitionTo(EMPTY, "Transaction cancelled")
            } else {
                transitionTo(COLLECT, "Collect failed")
            }
        }
    }
}
