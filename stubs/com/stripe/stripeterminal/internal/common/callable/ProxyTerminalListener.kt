// Stand-in for the card-reader SDK's ProxyTerminalListener: hands terminal events on to the app's listener, once
// the app has given one (before that they are dropped).
package com.stripe.stripeterminal.internal.common.callable

import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.Reader

class ProxyTerminalListener : TerminalListener {
    @Volatile
    var listener: TerminalListener? = null

    override fun onUnexpectedReaderDisconnect(reader: Reader) {
        listener?.onUnexpectedReaderDisconnect(reader)
    }

    override fun onConnectionStatusChange(status: ConnectionStatus) {
        listener?.onConnectionStatusChange(status)
    }

    override fun onPaymentStatusChange(status: PaymentStatus) {
        listener?.onPaymentStatusChange(status)
    }
}
