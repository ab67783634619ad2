// Stand-in for the card-reader SDK's ProxyOfflineListener: hands offline-payment events on to the app's listener,
// once the app has given one (before that they are dropped).
package com.stripe.stripeterminal.internal.common.callable

import com.stripe.stripeterminal.external.callable.OfflineListener
import com.stripe.stripeterminal.external.models.NetworkStatus
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException

class ProxyOfflineListener : OfflineListener {
    @Volatile
    var listener: OfflineListener? = null

    override fun onNetworkStatusChange(networkStatus: NetworkStatus) {
        listener?.onNetworkStatusChange(networkStatus)
    }

    override fun onPaymentIntentForwarded(paymentIntent: PaymentIntent, e: TerminalException?) {
        listener?.onPaymentIntentForwarded(paymentIntent, e)
    }

    override fun onForwardingFailure(e: TerminalException) {
        listener?.onForwardingFailure(e)
    }
}
