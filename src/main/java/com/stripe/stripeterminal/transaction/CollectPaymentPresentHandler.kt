/*
 * Watches the charge attempt after a payment is presented. A completed attempt moves on to the
 * summary state, and an extended attempt goes back to COLLECT for another try. On entry the reader
 * is disabled unless the given state is PAYMENT_COMPLETE.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.ReaderController
import com.stripe.core.transaction.ChargeAttempt

class CollectPaymentPresentHandler(private val readerController: ReaderController) : TransactionStateHandler() {

    override fun onApplicationDataUpdate(data: ApplicationData, old: ApplicationData?) {
        if (data.summary?.chargeAttempt is ChargeAttempt.CompletedAttempt) {
            transitionTo(TransactionState.CHARGE_ATTEMPT_SUMMARY, "Showing charge attempt summary")
        } else if (data.summary?.chargeAttempt is ChargeAttempt.ExtendedAttempt) {
            transitionTo(TransactionState.COLLECT, "Re-attempting collect")
        }
    }

    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        if (state != TransactionState.PAYMENT_COMPLETE) {
            readerController.disable()
        }
    }
}
