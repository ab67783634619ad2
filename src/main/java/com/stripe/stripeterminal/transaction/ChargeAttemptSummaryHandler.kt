/*
 * On entering the charge attempt summary state, moves straight to EMPTY, which ends the
 * transaction.
 */
package com.stripe.stripeterminal.transaction

class ChargeAttemptSummaryHandler : TransactionStateHandler() {
    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        transitionTo(TransactionState.EMPTY, "Transaction finished")
    }
}
