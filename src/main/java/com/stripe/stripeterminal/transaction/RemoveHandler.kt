/*
 * Waits for the card to be taken out after a transaction, returning to EMPTY once the reader
 * reports no card. Like EmptyHandler, it receives every update even when all summaries are void of
 * state.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.readerconnection.ConnectionState
import com.stripe.stripeterminal.transaction.TransactionState.DISCONNECT
import com.stripe.stripeterminal.transaction.TransactionState.EMPTY

internal class RemoveHandler(
    private val readerController: ReaderController
) : TransactionStateHandler() {
    override fun onApplicationDataUpdate(newData: ApplicationData, oldData: ApplicationData?) {
        val removed = newData.cardStatus == CardStatus.NO_CARD
        val disconnecting = newData.connectionSummary?.state == ConnectionState.DISCONNECTING

        // Disconnecting is checked first, so if the card is gone during a disconnect the flow goes
        // to DISCONNECT rather than EMPTY.
        when {
            disconnecting -> {
                transitionTo(DISCONNECT)
            }
            removed -> {
                // User has removed card, we should transition back to EMPTY state
                transitionTo(EMPTY, "Card removed, transaction already cancelled")
            }
            else -> {
            }
        }
    }
}
