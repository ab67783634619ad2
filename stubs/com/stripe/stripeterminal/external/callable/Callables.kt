// Stand-ins for the card-reader SDK's public callbacks (com.stripe.stripeterminal.external.callable)
// that the vendored code and the app (managers/stripe) use.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.NetworkStatus
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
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

/** Told about the connected reader; each event is ignored unless the app overrides it. */
interface ReaderListener {
    fun onReportLowBatteryWarning() {}
    fun onRequestReaderDisplayMessage(message: ReaderDisplayMessage) {}
    fun onRequestReaderInput(options: ReaderInputOptions) {}
    fun onReportAvailableUpdate(update: ReaderSoftwareUpdate) {}
    fun onStartInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable?) {}
    fun onReportReaderSoftwareUpdateProgress(progress: Float) {}
    fun onFinishInstallingUpdate(update: ReaderSoftwareUpdate?, e: TerminalException?) {}
    fun onBatteryLevelUpdate(batteryLevel: Float, status: BatteryStatus?, isCharging: Boolean) {}
    fun onReportReaderEvent(event: ReaderEvent) {}
}

/** Told once an operation without a result has finished or failed. */
interface Callback : ErrorCallback {
    fun onSuccess()
    override fun onFailure(e: TerminalException)
}

/** An operation under way that the app may cancel. */
interface Cancelable {
    fun cancel(callback: Callback)
}

/** Told the payment intent an operation ended with, or why it failed. */
interface PaymentIntentCallback : ErrorCallback {
    fun onSuccess(paymentIntent: PaymentIntent)
    override fun onFailure(e: TerminalException)
}

/** Told the reader a connection ended with, or why it failed. */
interface ReaderCallback : ErrorCallback {
    fun onSuccess(reader: Reader)
    override fun onFailure(e: TerminalException)
}

/** Told each time the list of readers found nearby changes. */
interface DiscoveryListener {
    fun onUpdateDiscoveredReaders(readers: List<Reader>)
}

/** Told about the terminal: a reader lost, connection and payment status. */
interface TerminalListener {
    fun onUnexpectedReaderDisconnect(reader: Reader)
    fun onConnectionStatusChange(status: ConnectionStatus) {}
    fun onPaymentStatusChange(status: PaymentStatus) {}
}
