/*
 * Idle-state handler that reads each application data update and requests the state matching
 * whatever work the data shows is pending: a reader update check or install, a connection step, a
 * transaction to collect or tip for, or a card waiting to be removed.
 * TransactionStateHandler.onUpdate forwards every update here, even when all summaries are void of
 * state, so this handler alone decides what happens from idle.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.transaction.Transaction
import com.stripe.core.transaction.TransactionRepository
import com.stripe.readerconnection.ConnectionState
import com.stripe.readerupdate.UpdateState
import com.stripe.stripeterminal.transaction.TransactionState.CHECK_FOR_UPDATE
import com.stripe.stripeterminal.transaction.TransactionState.COLLECT
import com.stripe.stripeterminal.transaction.TransactionState.CONNECT
import com.stripe.stripeterminal.transaction.TransactionState.DISCONNECT
import com.stripe.stripeterminal.transaction.TransactionState.DISCOVER
import com.stripe.stripeterminal.transaction.TransactionState.INSTALL_UPDATES
import com.stripe.stripeterminal.transaction.TransactionState.REMOVE
import com.stripe.stripeterminal.transaction.TransactionState.START_SESSION
import com.stripe.stripeterminal.transaction.TransactionState.TIPPING_SELECTION

internal class EmptyHandler(
    private val transactionRepository: TransactionRepository,
) : TransactionStateHandler() {
    override fun onApplicationDataUpdate(newData: ApplicationData, oldData: ApplicationData?) {
        // Called on every update before any transition is picked, so the repository context is
        // reset even when nothing else changes.
        transactionRepository.resetContext()

        // The four when blocks are independent rather than else-if, so an update carrying several
        // summaries can call transitionTo more than once, in the order update, connection,
        // transaction, card.
        when (newData.updateSummary?.state) {
            UpdateState.CHECKING_FOR_UPDATE -> {
                transitionTo(CHECK_FOR_UPDATE, "Check for update requested")
            }
            UpdateState.INSTALLING_UPDATE -> {
                transitionTo(INSTALL_UPDATES, "Installing updates")
            }
            else -> {
            }
        }

        // A null connection summary gives a null state and falls into the empty else branch, as
        // with the other blocks.
        when (newData.connectionSummary?.state) {
            ConnectionState.DISCOVERING -> {
                transitionTo(DISCOVER, "Discovery requested")
            }
            ConnectionState.CONNECTING -> {
                transitionTo(CONNECT, "Connect requested")
            }
            ConnectionState.STARTING_SESSION -> {
                transitionTo(START_SESSION, "Start session requested")
            }
            ConnectionState.DISCONNECTING -> {
                transitionTo(DISCONNECT, "Disconnect requested")
            }
            else -> {
            }
        }

        // Four transaction types lead to COLLECT with only the log message differing, while
        // tipping goes to its own state first.
        when (newData.summary?.type) {
            Transaction.Type.PAYMENT_METHOD -> {
                transitionTo(COLLECT, "Payment method requested")
            }

            Transaction.Type.REUSABLE_CARD -> {
                transitionTo(COLLECT, "Reusable card requested")
            }

            Transaction.Type.INTERAC_REFUND -> {
                transitionTo(COLLECT, "Interac refund requested")
            }

            Transaction.Type.SETUP_INTENT -> {
                transitionTo(COLLECT, "Payment method for SetupIntent requested")
            }

            Transaction.Type.TIPPING_SELECTION -> {
                transitionTo(TIPPING_SELECTION, "Tipping selection requested")
            }

            else -> {
            }
        }

        // Only an idle card asks for removal; any other card status leaves the state as it is.
        when (newData.cardStatus) {
            CardStatus.CARD_IDLE -> {
                transitionTo(REMOVE, "Remove requested")
            }
            else -> {
            }
        }
    }
}
