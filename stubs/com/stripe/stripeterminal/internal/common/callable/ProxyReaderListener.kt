// Stand-in for the card-reader SDK's ProxyReaderListener: hands each reader event on to the app's listener for
// the connection (none: events are dropped), and checks that a Bluetooth connection has a Bluetooth listener.
package com.stripe.stripeterminal.internal.common.callable

import com.stripe.stripeterminal.external.callable.BluetoothReaderListener
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ReaderListener
import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode

class ProxyReaderListener(private val readerListener: ReaderListener? = null) : ReaderListener {

    fun assertRequiredListener(config: ConnectionConfiguration) {
        if (config is ConnectionConfiguration.BluetoothConnectionConfiguration && readerListener !is BluetoothReaderListener) {
            throw TerminalException(TerminalErrorCode.UNEXPECTED_SDK_ERROR, "A BluetoothReaderListener is required to connect a Bluetooth reader")
        }
    }

    override fun onReportLowBatteryWarning() {
        readerListener?.onReportLowBatteryWarning()
    }

    override fun onRequestReaderDisplayMessage(message: ReaderDisplayMessage) {
        readerListener?.onRequestReaderDisplayMessage(message)
    }

    override fun onRequestReaderInput(options: ReaderInputOptions) {
        readerListener?.onRequestReaderInput(options)
    }

    override fun onReportAvailableUpdate(update: ReaderSoftwareUpdate) {
        readerListener?.onReportAvailableUpdate(update)
    }

    override fun onStartInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable?) {
        readerListener?.onStartInstallingUpdate(update, cancelable)
    }

    override fun onReportReaderSoftwareUpdateProgress(progress: Float) {
        readerListener?.onReportReaderSoftwareUpdateProgress(progress)
    }

    override fun onFinishInstallingUpdate(update: ReaderSoftwareUpdate?, e: TerminalException?) {
        readerListener?.onFinishInstallingUpdate(update, e)
    }

    override fun onBatteryLevelUpdate(batteryLevel: Float, status: BatteryStatus?, isCharging: Boolean) {
        readerListener?.onBatteryLevelUpdate(batteryLevel, status, isCharging)
    }

    override fun onReportReaderEvent(event: ReaderEvent) {
        readerListener?.onReportReaderEvent(event)
    }
}
