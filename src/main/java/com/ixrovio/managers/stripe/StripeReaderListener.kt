package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.callable.BluetoothReaderListener
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.TerminalAction
import com.ixrovio.library.common.logDebug

/**
 * This class contains listener implementations to receive events from the reader.
 */
class StripeReaderListener : BluetoothReaderListener {

    /*******************/
    /* Reader Listener */
    /*******************/
    /**
     * Notifies a reader's low battery.
     *
     * Logs the warning and stores the current battery level of the device.
     */
    override fun onReportLowBatteryWarning() {
        super.onReportLowBatteryWarning()
        logDebug(this) { "Low battery warning." }

        val batteryLevel = StripeDeviceManager.instance.batteryLevel
        BoxOfficeApp.store.dispatch(TerminalAction.SetBatteryLevel(batteryLevel))
    }

    /**
     * Requests a display message from the reader to show progress to the customer.
     *
     * The message is stored as the current terminal prompt.
     */
    override fun onRequestReaderDisplayMessage(message: ReaderDisplayMessage) {
        super.onRequestReaderDisplayMessage(message)
        logDebug(this) { "onRequestReaderDisplayMessage: $message" }

        BoxOfficeApp.store.dispatch(TerminalAction.SetTerminalPrompt(message.toString()))
    }

    /**
     * Requests a prompt for reader input.
     *
     * The input options are stored as the current terminal prompt.
     */
    override fun onRequestReaderInput(options: ReaderInputOptions) {
        super.onRequestReaderInput(options)
        logDebug(this) { "onRequestReaderInput: $options" }

        BoxOfficeApp.store.dispatch(TerminalAction.SetTerminalPrompt(options.toString()))
    }

    /**
     * Notifies an available [ReaderSoftwareUpdate] during reader connection.
     */
    override fun onReportAvailableUpdate(update: ReaderSoftwareUpdate) {
        super.onReportAvailableUpdate(update)

        logDebug(this) { "onReportAvailableUpdate" }
    }

    /**
     * Notifies the start of a [ReaderSoftwareUpdate].
     */
    override fun onStartInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable?) {
        super.onStartInstallingUpdate(update, cancelable)

        BoxOfficeApp.store.dispatch(TerminalAction.SetTerminalUpdateInProgress)
        logDebug(this) { "onStartInstallingUpdate" }
    }

    /**
     * Reports the progress of an in-progress reader software update.
     *
     * @param progress   The update progress, expressed as a value between `0` and `1`.
     */
    override fun onReportReaderSoftwareUpdateProgress(progress: Float) {
        super.onReportReaderSoftwareUpdateProgress(progress)
        logDebug(this) { "onReportReaderSoftwareUpdateProgress: ${progress * 100}" }
    }

    /**
     * Notifies the completed installation of a [ReaderSoftwareUpdate].
     * A nonnull [TerminalException] indicates failure.
     */
    override fun onFinishInstallingUpdate(update: ReaderSoftwareUpdate?, e: TerminalException?) {
        super.onFinishInstallingUpdate(update, e)

        BoxOfficeApp.store.dispatch(TerminalAction.SetTerminalUpdateComplete)
        logDebug(this) { "onFinishInstallingUpdate" }
        if (e != null) {
            logDebug(this) { "onFinishInstallingUpdate failed: ${e.errorMessage}" }
            BoxOfficeApp.store.dispatch(TerminalAction.SetTerminalPrompt(e.errorMessage))
        }
    }


    /**
     * The reader reports a change in battery status.
     *
     * @param batteryLevel the battery level reading
     * @param status       the battery status
     * @param isCharging   whether the reader is charging
     */
    override fun onBatteryLevelUpdate(batteryLevel: Float, status: BatteryStatus?, isCharging: Boolean) {
        super.onBatteryLevelUpdate(batteryLevel, status, isCharging)
    }

    /**
     * Notifies a reader event.
     *
     * @param event   The reader event.
     */
    override fun onReportReaderEvent(event: ReaderEvent) {
        super.onReportReaderEvent(event)

        when(event) {
            ReaderEvent.CARD_INSERTED -> logDebug(this) { "ReaderEvent.CARD_INSERTED" }
            ReaderEvent.CARD_REMOVED -> logDebug(this) { "ReaderEvent.CARD_REMOVED" }
            else -> {}
        }
    }
}
