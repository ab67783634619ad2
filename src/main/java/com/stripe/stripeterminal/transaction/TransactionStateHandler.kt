package com.stripe.stripeterminal.transaction

import com.stripe.core.statemachine.StateHandler
import com.stripe.core.stripeterminal.log.Log
import com.stripe.readerconnection.ConnectionState
import com.stripe.readerupdate.UpdateState
import com.stripe.stripeterminal.transaction.TransactionState.CANCELLED

abstract class TransactionStateHandler : StateHandler<TransactionState, ApplicationData>() {

    final override fun onUpdate(newData: ApplicationData, oldData: ApplicationData?) {
        val isTransactionEnded = newData.summary?.type == null
        val isConnectionStateNone = newData.connectionSummary?.state == ConnectionState.NONE
        val isUpdateStateNone = newData.updateSummary?.state == UpdateState.NONE

        when {
            // EmptyHandler and RemoveHandler always receive the update themselves
            this is EmptyHandler || this is RemoveHandler -> {
                onApplicationDataUpdate(newData, oldData)
            }
            // Send cancel event when transaction, connection and update summaries are void of state,
            // excluding already handled EmptyHandler and RemoveHandler
            isTransactionEnded && isConnectionStateNone && isUpdateStateNone -> {
                transitionTo(CANCELLED)
            }
            else -> {
                onApplicationDataUpdate(newData, oldData)
            }
        }
    }

    // TODO: make this abstract when all the state handlers implement it
    open fun onApplicationDataUpdate(newData: ApplicationData, oldData: ApplicationData?) {
    }

    companion object {
        internal val LOGGER = Log.getLogger(TransactionStateHandler::class.java)
    }
}
