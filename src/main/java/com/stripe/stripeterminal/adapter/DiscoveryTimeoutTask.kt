/*
 * A timer task that fails USB discovery through the adapter with USB_DISCOVERY_TIMED_OUT when it
 * fires before the operation's future has completed.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import java.util.TimerTask

private class DiscoveryTimeoutTask(
    private val operation: DiscoverUsbReadersOperation,
    private val adapter: BbposUsbAdapter,
) : TimerTask() {
    override fun run() {
        // If discovery has already finished, whether it succeeded or failed, the timer does
        // nothing when it fires.
        if (!operation.future.isDone) {
            adapter.onFailure(
                TerminalException(
                    TerminalErrorCode.USB_DISCOVERY_TIMED_OUT,
                    "Usb discovery timed out"
                )
            )
        }
    }
}
