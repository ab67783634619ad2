// Stand-ins for the card-reader SDK's public callbacks (com.stripe.stripeterminal.external.callable)
// that the vendored code uses.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.NetworkStatus
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException

/** Hands the SDK a connection token, once the app's backend has issued one. */
interface ConnectionTokenCallback {
    fun onSuccess(token: String)
    fun onFailure(e: ConnectionTokenException)
}

/** The app's source of connection tokens. */
interface ConnectionTokenProvider {
    fun fetchConnectionToken(callback: ConnectionTokenCallback)
}

/** Told about the network and about payments taken offline. */
interface OfflineListener {
    fun onNetworkStatusChange(networkStatus: NetworkStatus)
    fun onPaymentIntentForwarded(paymentIntent: PaymentIntent, e: TerminalException?)
    fun onForwardingFailure(e: TerminalException)
}

/** Told about the connected reader. */
interface ReaderListener
