/*
 * Disconnects the Stripe Terminal reader as a queued operation. On success or failure, it clears
 * the connected reader in the store on the main thread, then calls finishWork so that a waiting
 * queue can move on. A failure passes its TerminalException on, and neither path counts as a
 * cancellation.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.TerminalAction
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logError
import com.ixrovio.library.common.runOnMainThread

class StripeDisconnectOperation(terminal: Terminal) : StripeOperation(terminal) {

    override fun beginWork() {
        terminal.disconnectReader(object : Callback {
            override fun onSuccess() {
                logDebug { "Reader disconnected." }
                runOnMainThread { BoxOfficeApp.store.dispatch(TerminalAction.SetConnected(null)) }
                finishWork(null, false)
            }

            override fun onFailure(e: TerminalException) {
                logError { "Failed to disconnect reader." }
                // The connected state is cleared even when the disconnect fails, so the app treats
                // the reader as gone in both cases.
                runOnMainThread { BoxOfficeApp.store.dispatch(TerminalAction.SetConnected(null)) }
                finishWork(e, false)
            }
        })
    }
}
