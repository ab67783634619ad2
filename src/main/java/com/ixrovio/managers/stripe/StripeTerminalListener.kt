package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.TerminalAction
import com.ixrovio.library.common.GlobalErrorHandler
import com.ixrovio.library.common.logDebug

class StripeTerminalListener : TerminalListener {

    /**
     * Notifies that the reader has disconnected unexpectedly.
     *
     * Clears the connected reader and informs the user.
     */
    override fun onUnexpectedReaderDisconnect(reader: Reader) {
        logDebug(this) { "Reader [${reader.serialNumber}] disconnected unexpectedly." }

        BoxOfficeApp.store.dispatch(TerminalAction.SetConnected(null))

        GlobalErrorHandler.displayError("Terminal Disconnected", "Terminal Disconnected")
    }

    /**
     * Notifies when the SDK's connection to the reader changes.
     */
    override fun onConnectionStatusChange(status: ConnectionStatus) {
        logDebug(this) { "Connection status changed: $status" }
    }

    /**
     * Notifies when the SDK's payment status changes.
     */
    override fun onPaymentStatusChange(status: PaymentStatus) {
        logDebug(this) { "Payment status changed: $status" }
    }
}
