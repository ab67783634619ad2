// Stand-in for the card-reader SDK's TerminalStatusManager: tracks the connected reader, the connection and
// payment status, and tells the app's listeners (the terminal listener given
// here: connection and payment status; the reader listener set for the connection: reader events) each change.
package com.stripe.stripeterminal.internal.common

import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.callable.ProxyReaderListener

class TerminalStatusManager(private val terminalListener: TerminalListener) {
    private var readerListener = ProxyReaderListener()

    @get:Synchronized
    var connectedReader: Reader? = null
        private set

    @get:Synchronized
    var connectionStatus = ConnectionStatus.NOT_CONNECTED
        private set

    @get:Synchronized
    var paymentStatus = PaymentStatus.NOT_READY
        private set

    @Synchronized
    fun setReaderListener(listener: ProxyReaderListener) {
        readerListener = listener
    }

    /** [reader] is being connected; it counts as the connected reader from now on, while its updates install. */
    @Synchronized
    fun connecting(reader: Reader) {
        connectedReader = reader
        setConnectionStatus(ConnectionStatus.CONNECTING)
    }

    /** The reader is gone. */
    @Synchronized
    fun notConnected() {
        connectedReader = null
        setPaymentStatus(PaymentStatus.NOT_READY)
        setConnectionStatus(ConnectionStatus.NOT_CONNECTED)
    }

    /** The reader is connected and waits for a payment. */
    @Synchronized
    fun readyForPayment() {
        setConnectionStatus(ConnectionStatus.CONNECTED)
        setPaymentStatus(PaymentStatus.READY)
    }

    @Synchronized
    fun waitForInput() {
        checkConnected()
        setPaymentStatus(PaymentStatus.WAITING_FOR_INPUT)
    }

    @Synchronized
    fun processing() {
        checkConnected()
        setPaymentStatus(PaymentStatus.PROCESSING)
    }

    /** A payment flow ended (done, failed or cancelled): a connected reader is ready again. */
    @Synchronized
    fun endPaymentFlow() {
        setPaymentStatus(if (connectionStatus == ConnectionStatus.CONNECTED) PaymentStatus.READY else PaymentStatus.NOT_READY)
    }

    @Synchronized
    fun startInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable) {
        readerListener.onStartInstallingUpdate(update, cancelable)
    }

    /** The install ended: [update] is what got installed on [reader], null when it failed or was cancelled. */
    @Synchronized
    fun finishInstallingUpdate(reader: Reader?, update: ReaderSoftwareUpdate?) {
        if (reader != null) {
            connectedReader = reader
        }
        val failure = if (update == null) {
            TerminalException(TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED, "The reader software update was not installed")
        } else {
            null
        }
        readerListener.onFinishInstallingUpdate(update, failure)
    }

    fun reportUpdateAvailable(update: ReaderSoftwareUpdate) = readerListener.onReportAvailableUpdate(update)

    fun reportReaderSoftwareUpdateProgress(progress: Float) = readerListener.onReportReaderSoftwareUpdateProgress(progress)

    fun reportReaderBatteryInfo(info: ReaderBatteryInfo?) {
        if (info != null) {
            connectedReader?.batteryLevel = info.batteryLevel
            readerListener.onBatteryLevelUpdate(info.batteryLevel, info.batteryStatus, info.isCharging)
        }
    }

    fun reportLowBatteryWarning() = readerListener.onReportLowBatteryWarning()

    fun reportReaderEvent(event: ReaderEvent) = readerListener.onReportReaderEvent(event)

    fun requestReaderDisplayMessage(message: ReaderDisplayMessage) = readerListener.onRequestReaderDisplayMessage(message)

    fun requestReaderInput(options: ReaderInputOptions) = readerListener.onRequestReaderInput(options)

    private fun checkConnected() {
        if (connectionStatus != ConnectionStatus.CONNECTED) {
            throw TerminalException(TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected")
        }
    }

    private fun setConnectionStatus(status: ConnectionStatus) {
        if (connectionStatus != status) {
            connectionStatus = status
            terminalListener.onConnectionStatusChange(status)
        }
    }

    private fun setPaymentStatus(status: PaymentStatus) {
        if (paymentStatus != status) {
            paymentStatus = status
            terminalListener.onPaymentStatusChange(status)
        }
    }
}
