/*
 * Turns the BBPOS device SDK's callbacks into calls on the ReaderStatusListener and
 * ConfigurationListener given at construction. Connection events, low battery, errors, session
 * setup and device info go to the status listener as reader values or ReaderException objects.
 * AID, terminal-setting and display-setting reads and updates go to the configuration listener as
 * maps or success flags. The Bluetooth and serial connection callbacks, onBatteryLow and onError
 * are final, so every subclass keeps that forwarding. Every other callback stays open, and most of
 * them do nothing beyond logging, so a subclass overrides only the transaction steps it handles.
 * Apart from the two listeners, no state is kept.
 */
package com.stripe.core.bbpos

import android.bluetooth.BluetoothDevice
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.BBDeviceController.AccountSelectionResult
import com.stripe.bbpos.bbdevice.BBDeviceController.AmountInputResult
import com.stripe.bbpos.bbdevice.BBDeviceController.AmountInputType
import com.stripe.bbpos.bbdevice.BBDeviceController.BBDeviceControllerListener
import com.stripe.bbpos.bbdevice.BBDeviceController.BatteryStatus
import com.stripe.bbpos.bbdevice.BBDeviceController.CheckCardMode
import com.stripe.bbpos.bbdevice.BBDeviceController.CheckCardResult
import com.stripe.bbpos.bbdevice.BBDeviceController.ContactlessStatus
import com.stripe.bbpos.bbdevice.BBDeviceController.ContactlessStatusTone
import com.stripe.bbpos.bbdevice.BBDeviceController.DeviceResetReason
import com.stripe.bbpos.bbdevice.BBDeviceController.DisplayPromptResult
import com.stripe.bbpos.bbdevice.BBDeviceController.DisplayText
import com.stripe.bbpos.bbdevice.BBDeviceController.Error
import com.stripe.bbpos.bbdevice.BBDeviceController.FunctionKey
import com.stripe.bbpos.bbdevice.BBDeviceController.ManualPanEntryType
import com.stripe.bbpos.bbdevice.BBDeviceController.NfcDetectCardResult
import com.stripe.bbpos.bbdevice.BBDeviceController.PinEntryResult
import com.stripe.bbpos.bbdevice.BBDeviceController.PinEntrySource
import com.stripe.bbpos.bbdevice.BBDeviceController.PowerSource
import com.stripe.bbpos.bbdevice.BBDeviceController.SessionError
import com.stripe.bbpos.bbdevice.BBDeviceController.TerminalSettingStatus
import com.stripe.bbpos.bbdevice.BBDeviceController.VASResult
import com.stripe.bbpos.bbdevice.CAPK
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.emv.ConfigurationListener
import com.stripe.core.hardware.status.BbposTamper
import com.stripe.core.hardware.status.ReaderException
import com.stripe.core.hardware.status.ReaderStatusListener
import com.stripe.core.stripeterminal.log.Log
import java.util.ArrayList
import java.util.Hashtable

/**
 * Base BBDeviceControllerListener that forwards connection, error and configuration callbacks
 * to a [ReaderStatusListener] and a [ConfigurationListener]. Other callbacks do nothing by default.
 */
abstract class BbposControllerListener(
    private val readerStatusListener: ReaderStatusListener,
    private val configurationListener: ConfigurationListener
) : BBDeviceControllerListener {
    companion object {
        private val TAG = BbposControllerListener::class.java.simpleName
        /**
         * Logger shared by all instances. onHardwareFunctionalTestResult and onReturnDebugLog log
         * at debug level; every other logging callback uses info.
         */
        private val LOGGER: Log = Log.getLogger(BbposControllerListener::class.java)
    }

    /**
     * Empty overrides like this one are open no-ops: a subclass overrides only the device events
     * its flow reacts to, and other events are dropped silently.
     */
    override fun onAudioAutoConfigCompleted(success: Boolean, autoConfigSettings: String) {}

    override fun onAudioAutoConfigError(audioAutoConfigError: BBDeviceController.AudioAutoConfigError) {}

    override fun onAudioAutoConfigProgressUpdate(progress: Double) {}

    override fun onAudioDevicePlugged() {}

    override fun onAudioDeviceUnplugged() {}

    /**
     * Final, so a subclass cannot skip reporting the connection. The SDK's BluetoothDevice is
     * converted to a reader value before it is passed on.
     */
    final override fun onBTConnected(connectedDevice: BluetoothDevice) {
        LOGGER.i("onBTConnected")
        readerStatusListener.handleReaderConnect(Reader.BluetoothReader.fromBluetoothDevice(connectedDevice))
    }

    /**
     * Reports a disconnect with no cause, unlike the link failures in onError, which pass one.
     */
    final override fun onBTDisconnected() {
        LOGGER.i("onBTDisconnected")
        readerStatusListener.handleReaderDisconnect()
    }

    override fun onBTRequestPairing() {}

    /**
     * Devices that fromBluetoothDeviceOrNull maps to null are dropped, and toSet merges equal
     * readers, so two entries for the same device give one reader. An empty scan still calls
     * handleReaderDiscovery, with an empty set.
     */
    override fun onBTReturnScanResults(foundDevices: List<BluetoothDevice>) {
        val readers = foundDevices.mapNotNull {
            Reader.BluetoothReader.fromBluetoothDeviceOrNull(it)
        }
        readerStatusListener.handleReaderDiscovery(readers.toSet())
    }

    override fun onBTScanStopped() {}

    override fun onBTScanTimeout() {}

    override fun onBarcodeReaderConnected() {}

    override fun onBarcodeReaderDisconnected() {}

    /**
     * The battery status argument is not passed along; the status listener learns only that the
     * battery is low.
     */
    final override fun onBatteryLow(batteryStatus: BatteryStatus) {
        LOGGER.i("onBatteryLow")
        readerStatusListener.handleLowBattery()
    }

    override fun onDeviceDisplayingPrompt() {}

    override fun onDeviceHere(here: Boolean) {}

    override fun onDeviceReset(reset: Boolean, resetReason: DeviceResetReason) {}

    override fun onDeviceResetAlert(value: Int) {}

    override fun onEnterStandbyMode() {}

    /**
     * Each SDK error has one of three outcomes: DEVICE_BUSY gets its own handler, the listed link
     * and permission failures become a disconnect, and everything else becomes a reader exception.
     * Every branch reaches the status listener.
     */
    final override fun onError(error: Error, errorMessage: String) {
        LOGGER.i("onError $error, $errorMessage")
        when (error) {
            Error.DEVICE_BUSY -> readerStatusListener.handleDeviceBusy()
            // A failure to start a Bluetooth, audio, USB or serial link, or a denied permission,
            // leaves no usable reader. These end the connection, with a cause that
            // disconnectCauseFromBbposError derives from the error, instead of raising an
            // exception.
            Error.COMM_LINK_UNINITIALIZED,
            Error.FAIL_TO_START_BT,
            Error.AUDIO_PERMISSION_DENIED,
            Error.FAIL_TO_START_AUDIO,
            Error.USB_DEVICE_NOT_FOUND,
            Error.USB_DEVICE_PERMISSION_DENIED,
            Error.USB_NOT_SUPPORTED,
            Error.FAIL_TO_START_SERIAL,
            Error.FAIL_TO_START_USB,
            Error.SERIAL_PERMISSION_DENIED ->
                readerStatusListener.handleReaderDisconnect(disconnectCauseFromBbposError(error))
            // A tamper error builds its exception from the message text. Any other error becomes a
            // ReaderException whose text is the enum name, a colon and the SDK message, so an
            // error named X with message m yields "X: m".
            Error.TAMPER -> readerStatusListener.handleReaderException(BbposTamper.fromErrorMessage(errorMessage))
            else -> readerStatusListener.handleReaderException(ReaderException("${error.name}: $errorMessage"))
        }
    }

    /**
     * A null message adds nothing after the period, so result 0 at index 2 with no message logs
     * "Functional test result <0> for index <2>. ".
     */
    override fun onHardwareFunctionalTestResult(result: Int, index: Int, message: String?) {
        LOGGER.d("Functional test result <$result> for index <$index>. ${message ?: ""}")
    }

    override fun onNoAudioDeviceDetected() {}

    override fun onPowerButtonPressed() {}

    override fun onPowerConnected(
        powerSource: PowerSource?,
        status: BatteryStatus?
    ) {
    }

    override fun onPowerDisconnected(powerSource: PowerSource?) {}

    override fun onPowerDown() {}

    override fun onPrintDataCancelled() {}

    override fun onPrintDataEnd() {}

    override fun onReturnAccountSelectionResult(
        accountSelectionResult: AccountSelectionResult,
        accountType: Int
    ) {
    }

    override fun onReturnAmount(amountInputResult: AmountInputResult, data: Hashtable<String, String>) {
    }

    override fun onReturnBatchData(tlv: String) {}

    override fun onReturnCAPKDetail(capk: CAPK) {}

    override fun onReturnCAPKList(capkList: List<CAPK>) {}

    override fun onReturnCAPKLocation(capkLocation: String) {}

    override fun onReturnCancelCheckCardResult(isSuccess: Boolean) {}

    override fun onReturnControlLEDResult(isSuccess: Boolean, errorMessage: String) {}

    override fun onReturnDisableAccountSelectionResult(result: Boolean) {}

    override fun onReturnEmvCardDataResult(result: Boolean, tlv: String) {}

    override fun onReturnEmvCardNumber(result: Boolean, cardNumber: String) {}

    override fun onReturnEmvReport(report: String) {}

    override fun onReturnEmvReportList(data: Hashtable<String, String>) {}

    override fun onReturnEnableAccountSelectionResult(result: Boolean) {}

    override fun onReturnEncryptDataResult(result: Boolean, data: Hashtable<String, String>) {}

    override fun onReturnPinEntryResult(
        pinEntryResult: PinEntryResult,
        pinPadResult: Hashtable<String, String>?
    ) {
    }

    override fun onReturnEnableInputAmountResult(result: Boolean) {}

    override fun onReturnDisableInputAmountResult(result: Boolean) {}

    override fun onReturnFunctionKey(functionKey: FunctionKey) {}

    override fun onReturnNfcDataExchangeResult(result: Boolean, data: Hashtable<String, String>) {}

    override fun onReturnNfcDetectCardResult(
        nfcDetectCardResult: NfcDetectCardResult,
        data: Hashtable<String, Any>
    ) {
    }

    override fun onReturnPowerOffIccResult(result: Boolean) {}

    /**
     * A serial connection has no device object, so the single SerialReader value stands for the
     * connected reader. As with Bluetooth, serial connect and disconnect are final.
     */
    final override fun onSerialConnected() {
        LOGGER.i("onSerialConnected")
        readerStatusListener.handleReaderConnect(Reader.SerialReader)
    }

    final override fun onSerialDisconnected() {
        LOGGER.i("onSerialDisconnected")
        readerStatusListener.handleReaderDisconnect()
    }

    /**
     * Open, unlike onError. Session failures go to handleSessionException rather than
     * handleReaderException, using the same "NAME: message" text.
     */
    override fun onSessionError(sessionError: SessionError, errorMessage: String) {
        LOGGER.i("onSessionError $sessionError, $errorMessage")
        readerStatusListener.handleSessionException(ReaderException("${sessionError.name}: $errorMessage"))
    }

    override fun onSessionInitialized() {
        LOGGER.i("onSessionInitialized")
        readerStatusListener.handleSessionInitialized()
    }

    override fun onReturnSetPinPadButtonsResult(result: Boolean) {
        LOGGER.i("onReturnSetPinPadButtonsResult $result")
    }

    /**
     * The USB callback has no device argument, so the reader is reported as UnspecifiedUsbReader.
     * The USB callbacks are open, so a subclass may replace them.
     */
    override fun onUsbConnected() {
        LOGGER.i("onUsbConnected")
        readerStatusListener.handleReaderConnect(Reader.UsbReader.UnspecifiedUsbReader)
    }

    override fun onUsbDisconnected() {
        LOGGER.i("onUsbDisconnected")
        readerStatusListener.handleReaderDisconnect()
    }

    override fun onWaitingForCard(checkCardModes: CheckCardMode) {}

    override fun onReturnApduResult(result: Boolean, data: Hashtable<String, Any>) {
    }

    override fun onReturnBarcode(barcode: String) {}

    override fun onReturnCheckCardResult(
        checkCardResult: CheckCardResult,
        cardData: Hashtable<String, String>
    ) {
    }

    /**
     * toLogString turns a null debug log into an empty string, so this call does not fail on null.
     * A table {a=1} logs as "{a: 1}", and more keys are joined with commas in Hashtable iteration
     * order.
     */
    override fun onReturnDebugLog(debugLog: Hashtable<String, Any>?) {
        LOGGER.d(debugLog.toLogString())
    }

    override fun onReturnDisplayPromptResult(result: DisplayPromptResult) {}

    override fun onReturnPowerOnIccResult(result: Boolean, ksn: String, atr: String, code: Int) {
    }

    override fun onReturnVasResult(vasResult: VASResult, data: Hashtable<String, Any>) {}

    override fun onRequestAmountConfirm(amount: Hashtable<String, String>?) {}

    override fun onRequestFinalConfirm() {}

    override fun onRequestKeypadResponse() {}

    override fun onRequestManualPanEntry(manualPanEntryType: ManualPanEntryType?) {}

    override fun onRequestOnlineProcess(tlv: String) {
    }

    override fun onRequestOtherAmount(amountInput: AmountInputType?) {}

    override fun onRequestPinEntry(pinEntry: PinEntrySource) {}

    override fun onRequestPrintData(index: Int, isPaused: Boolean) {}

    override fun onRequestProduceAudioTone(tone: ContactlessStatusTone) {}

    override fun onRequestSelectAccountType() {}

    override fun onRequestSelectApplication(applicationList: ArrayList<String>) {}

    override fun onRequestSetAmount() {}

    override fun onRequestStartEmv() {}

    override fun onRequestTerminalTime() {}

    override fun onRequestDisplayLEDIndicator(status: ContactlessStatus) {}

    override fun onRequestDisplayText(displayText: DisplayText, language: String) {}

    override fun onRequestClearDisplay() {}

    override fun onRequestDisplayAsterisk(keyName: String?, interval: Int) {}

    override fun onReturnAmountConfirmResult(isSuccess: Boolean) {}

    override fun onReturnDeviceInfo(deviceInfoData: Hashtable<String, String>) {
        LOGGER.i("onReturnDeviceInfo $deviceInfoData")
        // The raw table is logged before ReaderInfoMaker converts it, so the log keeps exactly
        // what the device sent.
        readerStatusListener.handleDeviceInfo(ReaderInfoMaker.fromBbposReader(deviceInfoData))
    }

    override fun onReturnInjectSessionKeyResult(result: Boolean, data: Hashtable<String, String>) {}

    override fun onReturnReadAIDResult(data: Hashtable<String, Any>) {
        LOGGER.i("onReturnReadAIDResult")
        // toMap copies the Hashtable into a new read-only map, so the configuration listener holds
        // a snapshot that is separate from the SDK's table.
        configurationListener.handleReaderAid(data.toMap())
    }

    override fun onReturnReadTerminalSettingResult(result: Hashtable<String, Any>) {
        LOGGER.i("onReturnReadTerminalSettingResult")
        // Same snapshot conversion as the AID read above.
        configurationListener.handleReaderSettings(result.toMap())
    }

    /**
     * A Map<String, TerminalSettingStatus> containing keys/values for AID update results.
     */
    override fun onReturnUpdateAIDResult(error: Hashtable<String, TerminalSettingStatus>) {
        LOGGER.i("onReturnUpdateAIDResult")
        // Success needs a non-empty table in which every status equals SUCCESS. For example,
        // {a=SUCCESS, b=SUCCESS} gives true, while {a=SUCCESS, b=any other status} gives false.
        val isSuccess = if (error.isEmpty()) {
            // an empty result counts as a failed update
            false
        } else {
            // check if any of the values in the table indicate update errors
            error.values.all {
                it == TerminalSettingStatus.SUCCESS
            }
        }
        configurationListener.handleUpdateReaderAidData(isSuccess)
    }

    override fun onReturnUpdateDisplaySettingsResult(isSuccess: Boolean, errorMessage: String) {
        LOGGER.i("onReturnUpdateDisplaySettingsResult")
        // Reports the display-settings outcome through handleDisplaySettings, using the device's
        // success flag as given.
        configurationListener.handleDisplaySettings(isSuccess)
    }

    /**
     * @see ConfigurationListener.handleUpdateReaderSettings
     */
    override fun onReturnUpdateTerminalSettingResult(status: TerminalSettingStatus) {
        LOGGER.i("onReturnUpdateTerminalSettingResult")
        // In this single-status form, only exactly SUCCESS counts. It reports through the same
        // handler as the table form below, so the listener cannot tell which form the device used.
        configurationListener.handleUpdateReaderSettings(status == TerminalSettingStatus.SUCCESS)
    }

    override fun onReturnUpdateTerminalSettingsResult(error: Hashtable<String, TerminalSettingStatus>) {
        LOGGER.i("onReturnUpdateTerminalSettingsResult")
        // The table form follows the same rule as the AID update: one non-SUCCESS entry, or no
        // entries at all, makes the whole update count as failed.
        val isSuccess = if (error.isEmpty()) {
            // an empty result counts as a failed update
            false
        } else {
            error.values.all {
                it == TerminalSettingStatus.SUCCESS
            }
        }
        configurationListener.handleUpdateReaderSettings(isSuccess)
    }

    override fun onReturnEncryptPinResult(
        isSuccess: Boolean,
        data: Hashtable<String, String>
    ) {
    }

    override fun onReturnPhoneNumber(
        phoneEntryResult: BBDeviceController.PhoneEntryResult,
        phoneNumber: String
    ) {
    }

    override fun onRequestVirtuCryptPEDIResponse(result: Boolean, data: Hashtable<String, String>?) {
    }

    override fun onRequestVirtuCryptPEDKResponse(result: Boolean, data: Hashtable<String, String>?) {
    }

    override fun onReturnPrintResult(printResult: BBDeviceController.PrintResult) {
    }

    override fun onReturnReadDisplaySettingsResult(result: Boolean, data: Hashtable<String, Any>?) {
    }

    override fun onReturnReadDisplayStringResult(result: Boolean, data: Hashtable<String, String>?) {
    }

    override fun onReturnReadGprsSettingsResult(result: Boolean, data: Hashtable<String, Any>) {
    }

    override fun onReturnReadWiFiSettingsResult(result: Boolean, data: Hashtable<String, Any>) {
    }

    override fun onReturnRemoveCAPKResult(result: Boolean) {
    }

    override fun onReturnReversalData(tlv: String) {
    }

    override fun onReturnSetPinPadOrientationResult(result: Boolean) {
    }

    override fun onReturnTransactionResult(transactionResult: BBDeviceController.TransactionResult) {
    }

    override fun onReturnUpdateCAPKResult(result: Boolean) {
    }

    override fun onReturnUpdateDisplaySettingsProgress(progress: Double) {}

    override fun onReturnUpdateDisplayStringResult(result: Boolean, message: String?) {
    }

    override fun onReturnUpdateGprsSettingsResult(
        result: Boolean,
        data: Hashtable<String, TerminalSettingStatus>
    ) {
    }

    override fun onReturnUpdateWiFiSettingsResult(
        result: Boolean,
        data: Hashtable<String, TerminalSettingStatus>
    ) {
    }

    override fun onReturnVirtuCryptPEDICommandResult(result: Boolean, data: Hashtable<String, String>?) {
    }

    override fun onReturnVirtuCryptPEDKCommandResult(result: Boolean, data: Hashtable<String, String>?) {
    }

    override fun onWaitingReprintOrPrintNext() {
    }

}
