// Stand-in for the card-reader SDK's CancelledHandler: the state a transaction is moved to when
// its data no longer describes a transaction; it returns the machine to EMPTY.
package com.stripe.stripeterminal.transaction

class CancelledHandler : TransactionStateHandler() {
    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        transitionTo(TransactionState.EMPTY, "Transaction cancelled")
    }
}
