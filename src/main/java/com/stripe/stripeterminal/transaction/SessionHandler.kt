/*
 * On entering with the EMPTY state argument, starts a reader session for the device in the
 * connection summary; nothing happens when that device or the data is null.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.hardware.ReaderController
import com.stripe.stripeterminal.transaction.TransactionState.EMPTY

internal class SessionHandler(
    private val readerController: ReaderController
) : TransactionStateHandler() {
    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        if (state == EMPTY) {
            data?.connectionSummary?.device?.let { device ->
                readerController.startSession(device)
            }
        }
    }
}
