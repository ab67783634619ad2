// Stand-in for the card reader's device SDK class (BBPOS BBDeviceController): a plain simulated
// device. The vendored code only uses its nested value types and its listener; the members are
// the ones the vendored callers name.
package com.stripe.bbpos.bbdevice

import android.bluetooth.BluetoothDevice
import java.util.ArrayList
import java.util.Hashtable

class BBDeviceController private constructor(val listener: BBDeviceControllerListener) {

    // The simulated reader: each command is answered at once through the listener, the way the
    // hardware answers it. Its info table and settings are kept in memory.
    private val deviceInfo = Hashtable(
        mapOf(
            "serialNumber" to "SIM-" + Integer.toHexString(System.identityHashCode(this)).uppercase(),
            "firmwareVersion" to "1.00.00",
            "hardwareVersion" to "1.0",
            "batteryPercentage" to "100",
            "isCharging" to "false",
        )
    )
    private val terminalSettings = Hashtable<String, Any>()
    private val aids = Hashtable<String, Any>()
    private var checkCardMode: CheckCardMode? = null

    fun connectBT(device: BluetoothDevice) = listener.onBTConnected(device)
    fun disconnectBT() = listener.onBTDisconnected()
    fun startBTScan(names: Array<String>?, timeout: Int) {
        listener.onBTReturnScanResults(emptyList())
        listener.onBTScanStopped()
    }
    fun stopBTScan() = listener.onBTScanStopped()
    fun startSerial() = listener.onSerialConnected()
    fun disconnectSerial() = listener.onSerialDisconnected()
    fun startUsb() = listener.onUsbConnected()
    fun startUsbWithDeviceName(deviceName: String) = listener.onUsbConnected()
    fun stopUsb() = listener.onUsbDisconnected()

    fun getDeviceInfo() = listener.onReturnDeviceInfo(Hashtable(deviceInfo))
    fun getDeviceInfoByKeys(keys: List<String>) =
        listener.onReturnDeviceInfo(Hashtable(deviceInfo.filterKeys { it in keys }))

    fun initSession(randomNumber: String) = listener.onSessionInitialized()

    /** Waits for a card in the requested mode; no card is ever presented to the simulated reader. */
    fun checkCard(data: Hashtable<String, Any>) {
        val mode = data["checkCardMode"] as? CheckCardMode ?: CheckCardMode.SWIPE_OR_INSERT_OR_TAP
        checkCardMode = mode
        listener.onWaitingForCard(mode)
    }
    fun startEmv(data: Hashtable<String, Any>?) = checkCard(data ?: Hashtable())
    fun cancelCheckCard() {
        val wasWaiting = checkCardMode != null
        checkCardMode = null
        listener.onReturnCancelCheckCardResult(wasWaiting)
    }

    fun cancelPinEntry() = listener.onReturnPinEntryResult(PinEntryResult.CANCEL, null)
    fun selectApplication(index: Int) = Unit
    fun selectAccountType(accountType: Int) = Unit
    fun cancelSelectAccountType() = Unit
    fun cancelSelectApplication() = Unit
    fun setPinPadButtons(buttons: Hashtable<String, android.graphics.Rect>) = listener.onReturnSetPinPadButtonsResult(true)
    fun enableInputAmount(configs: Hashtable<String, Any>) = listener.onReturnEnableInputAmountResult(true)
    fun disableInputAmount() = listener.onReturnDisableInputAmountResult(true)
    fun sendOnlineProcessResult(tlv: String?) =
        listener.onReturnTransactionResult(if (tlv == null) TransactionResult.TERMINATED else TransactionResult.APPROVED)
    fun sendFinalConfirmResult(isApproved: Boolean) =
        listener.onReturnTransactionResult(if (isApproved) TransactionResult.APPROVED else TransactionResult.DECLINED)

    fun updateTerminalSettings(settings: String) {
        terminalSettings["settings"] = settings
        listener.onReturnUpdateTerminalSettingResult(TerminalSettingStatus.SUCCESS)
    }
    fun readTerminalSetting(key: String) =
        listener.onReturnReadTerminalSettingResult(Hashtable(terminalSettings.filterKeys { it == key }))
    fun updateAID(aid: Hashtable<String, String>) {
        aids.putAll(aid)
        listener.onReturnUpdateAIDResult(Hashtable(aid.mapValues { TerminalSettingStatus.SUCCESS }))
    }
    fun readAID(key: String) = listener.onReturnReadAIDResult(Hashtable(aids.filterKeys { it == key }))
    fun updateDisplaySettings(settings: Hashtable<String, Any>) = listener.onReturnUpdateDisplaySettingsResult(true, "")

    /** The simulated reader holds no keys, so it reports that it could not sign the data. */
    fun encryptDataWithSettings(data: Hashtable<String, Any>) = listener.onReturnEncryptDataResult(false, Hashtable())

    enum class CheckCardMode { SWIPE, INSERT, TAP, SWIPE_OR_INSERT, SWIPE_OR_TAP, INSERT_OR_TAP, SWIPE_OR_INSERT_OR_TAP }
    enum class CurrencyCharacter {
        A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z,
        SPACE, DIRHAM, DOLLAR, DONG, EURO, KRONA, KRONE, LEI, NEW_SHEKEL, PESO, POUND, REAL, RIYAL, RUPEE, RUPIAH,
        SOL, WON, YEN, YUAN, ZLOTY
    }
    enum class Error {
        AUDIO_PERMISSION_DENIED, COMM_LINK_UNINITIALIZED, DEVICE_BUSY, FAIL_TO_START_AUDIO, FAIL_TO_START_BT,
        FAIL_TO_START_SERIAL, FAIL_TO_START_USB, SERIAL_PERMISSION_DENIED, TAMPER, TERMINATED, USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED, USB_NOT_SUPPORTED
    }
    enum class AmountInputType { AMOUNT_ONLY, TIPS_ONLY }
    enum class OtherAmountOption { CURRENCY }
    enum class TerminalSettingStatus { SUCCESS, FAILURE }
    enum class TransactionType { GOODS, REFUND, QUICK, TRADITIONAL }
    enum class TransactionResult { APPROVED, DECLINED, TERMINATED, CANCELED, ICC_CARD_REMOVED, NOT_ICC, CARD_BLOCKED }
    enum class EncryptionMethod { AES_CMAC, MAC_ANSI_X9_19 }
    enum class CheckCardResult { NO_CARD, INSERTED_CARD, NOT_ICC, BAD_SWIPE, MSR, MAG_HEAD_FAIL, TAP_CARD_DETECTED }
    enum class PinEntryResult { ENTERED, BYPASS, CANCEL, TIMEOUT, INCORRECT_PIN, WRONG_PIN_LENGTH }
    enum class PinEntrySource { KEYPAD, PHONE }
    enum class AccountSelectionResult { SUCCESS, CANCEL }
    enum class AmountInputResult { SUCCESS, CANCEL, TIMEOUT }
    enum class BatteryStatus { LOW, CRITICALLY_LOW }
    enum class ContactlessStatus { NOT_READY, IDLE, READY_TO_READ, PROCESSING, CARD_READ_SUCCESS, PROCESSING_ERROR }
    enum class ContactlessStatusTone { NONE, SUCCESS, ALERT }
    enum class DeviceResetReason { MANUAL, LOW_BATTERY, UNKNOWN }
    enum class DisplayPromptResult { CONFIRMED, CANCELED, TIMEOUT }
    enum class DisplayText {
        AUTHORISING, CTL_TRANSACTION_LIMIT_EXCEEDED, INCORRECT_PIN, MULTIPLE_CARDS_DETECTED, NOT_ICC_CARD, NO_EMV_APPS,
        PIN_OK, PLEASE_WAIT, PRESENT_CARD, PRESENT_CARD_AGAIN, PROCESSING, REFER_TO_YOUR_PAYMENT_DEVICE
    }
    enum class FunctionKey { CANCEL, ENTER, CLEAR }
    enum class ManualPanEntryType { PAN, EXPIRY_DATE, CVV }
    enum class NfcDetectCardResult { SUCCESS, TIMEOUT }
    enum class PowerSource { BATTERY, USB }
    enum class SessionError { FIRMWARE_NOT_SUPPORTED, INVALID_SESSION, INVALID_VENDOR_TOKEN, SESSION_INITIALIZATION_NOT_STARTED }
    enum class VASResult { SUCCESS, FAILURE }
    enum class AudioAutoConfigError { PHONE_NOT_SUPPORTED, INTERRUPTED }
    enum class PrintResult { SUCCESS, FAILURE }
    enum class PhoneEntryResult { ENTERED, CANCEL }

    /** Callbacks the device reports on. */
    interface BBDeviceControllerListener {
        fun onAudioAutoConfigCompleted(success: Boolean, autoConfigSettings: String)
        fun onAudioAutoConfigError(audioAutoConfigError: BBDeviceController.AudioAutoConfigError)
        fun onAudioAutoConfigProgressUpdate(progress: Double)
        fun onAudioDevicePlugged()
        fun onAudioDeviceUnplugged()
        fun onBTConnected(connectedDevice: BluetoothDevice)
        fun onBTDisconnected()
        fun onBTRequestPairing()
        fun onBTReturnScanResults(foundDevices: List<BluetoothDevice>)
        fun onBTScanStopped()
        fun onBTScanTimeout()
        fun onBarcodeReaderConnected()
        fun onBarcodeReaderDisconnected()
        fun onBatteryLow(batteryStatus: BatteryStatus)
        fun onDeviceDisplayingPrompt()
        fun onDeviceHere(here: Boolean)
        fun onDeviceReset(reset: Boolean, resetReason: DeviceResetReason)
        fun onDeviceResetAlert(value: Int)
        fun onEnterStandbyMode()
        fun onError(error: Error, errorMessage: String)
        fun onHardwareFunctionalTestResult(result: Int, index: Int, message: String?)
        fun onNoAudioDeviceDetected()
        fun onPowerButtonPressed()
        fun onPowerConnected(powerSource: PowerSource?, status: BatteryStatus? )
        fun onPowerDisconnected(powerSource: PowerSource?)
        fun onPowerDown()
        fun onPrintDataCancelled()
        fun onPrintDataEnd()
        fun onReturnAccountSelectionResult(accountSelectionResult: AccountSelectionResult, accountType: Int )
        fun onReturnAmount(amountInputResult: AmountInputResult, data: Hashtable<String, String>)
        fun onReturnBatchData(tlv: String)
        fun onReturnCAPKDetail(capk: CAPK)
        fun onReturnCAPKList(capkList: List<CAPK>)
        fun onReturnCAPKLocation(capkLocation: String)
        fun onReturnCancelCheckCardResult(isSuccess: Boolean)
        fun onReturnControlLEDResult(isSuccess: Boolean, errorMessage: String)
        fun onReturnDisableAccountSelectionResult(result: Boolean)
        fun onReturnEmvCardDataResult(result: Boolean, tlv: String)
        fun onReturnEmvCardNumber(result: Boolean, cardNumber: String)
        fun onReturnEmvReport(report: String)
        fun onReturnEmvReportList(data: Hashtable<String, String>)
        fun onReturnEnableAccountSelectionResult(result: Boolean)
        fun onReturnEncryptDataResult(result: Boolean, data: Hashtable<String, String>)
        fun onReturnPinEntryResult(pinEntryResult: PinEntryResult, pinPadResult: Hashtable<String, String>? )
        fun onReturnEnableInputAmountResult(result: Boolean)
        fun onReturnDisableInputAmountResult(result: Boolean)
        fun onReturnFunctionKey(functionKey: FunctionKey)
        fun onReturnNfcDataExchangeResult(result: Boolean, data: Hashtable<String, String>)
        fun onReturnNfcDetectCardResult(nfcDetectCardResult: NfcDetectCardResult, data: Hashtable<String, Any> )
        fun onReturnPowerOffIccResult(result: Boolean)
        fun onSerialConnected()
        fun onSerialDisconnected()
        fun onSessionError(sessionError: SessionError, errorMessage: String)
        fun onSessionInitialized()
        fun onReturnSetPinPadButtonsResult(result: Boolean)
        fun onUsbConnected()
        fun onUsbDisconnected()
        fun onWaitingForCard(checkCardModes: CheckCardMode)
        fun onReturnApduResult(result: Boolean, data: Hashtable<String, Any>)
        fun onReturnBarcode(barcode: String)
        fun onReturnCheckCardResult(checkCardResult: CheckCardResult, cardData: Hashtable<String, String> )
        fun onReturnDebugLog(debugLog: Hashtable<String, Any>?)
        fun onReturnDisplayPromptResult(result: DisplayPromptResult)
        fun onReturnPowerOnIccResult(result: Boolean, ksn: String, atr: String, code: Int)
        fun onReturnVasResult(vasResult: VASResult, data: Hashtable<String, Any>)
        fun onRequestAmountConfirm(amount: Hashtable<String, String>?)
        fun onRequestFinalConfirm()
        fun onRequestKeypadResponse()
        fun onRequestManualPanEntry(manualPanEntryType: ManualPanEntryType?)
        fun onRequestOnlineProcess(tlv: String)
        fun onRequestOtherAmount(amountInput: AmountInputType?)
        fun onRequestPinEntry(pinEntry: PinEntrySource)
        fun onRequestPrintData(index: Int, isPaused: Boolean)
        fun onRequestProduceAudioTone(tone: ContactlessStatusTone)
        fun onRequestSelectAccountType()
        fun onRequestSelectApplication(applicationList: ArrayList<String>)
        fun onRequestSetAmount()
        fun onRequestStartEmv()
        fun onRequestTerminalTime()
        fun onRequestDisplayLEDIndicator(status: ContactlessStatus)
        fun onRequestDisplayText(displayText: DisplayText, language: String)
        fun onRequestClearDisplay()
        fun onRequestDisplayAsterisk(keyName: String?, interval: Int)
        fun onReturnAmountConfirmResult(isSuccess: Boolean)
        fun onReturnDeviceInfo(deviceInfoData: Hashtable<String, String>)
        fun onReturnInjectSessionKeyResult(result: Boolean, data: Hashtable<String, String>)
        fun onReturnReadAIDResult(data: Hashtable<String, Any>)
        fun onReturnReadTerminalSettingResult(result: Hashtable<String, Any>)
        fun onReturnUpdateAIDResult(error: Hashtable<String, TerminalSettingStatus>)
        fun onReturnUpdateDisplaySettingsResult(isSuccess: Boolean, errorMessage: String)
        fun onReturnUpdateTerminalSettingResult(status: TerminalSettingStatus)
        fun onReturnUpdateTerminalSettingsResult(error: Hashtable<String, TerminalSettingStatus>)
        fun onReturnEncryptPinResult(isSuccess: Boolean, data: Hashtable<String, String> )
        fun onReturnPhoneNumber(phoneEntryResult: BBDeviceController.PhoneEntryResult, phoneNumber: String )
        fun onRequestVirtuCryptPEDIResponse(result: Boolean, data: Hashtable<String, String>?)
        fun onRequestVirtuCryptPEDKResponse(result: Boolean, data: Hashtable<String, String>?)
        fun onReturnPrintResult(printResult: BBDeviceController.PrintResult)
        fun onReturnReadDisplaySettingsResult(result: Boolean, data: Hashtable<String, Any>?)
        fun onReturnReadDisplayStringResult(result: Boolean, data: Hashtable<String, String>?)
        fun onReturnReadGprsSettingsResult(result: Boolean, data: Hashtable<String, Any>)
        fun onReturnReadWiFiSettingsResult(result: Boolean, data: Hashtable<String, Any>)
        fun onReturnRemoveCAPKResult(result: Boolean)
        fun onReturnReversalData(tlv: String)
        fun onReturnSetPinPadOrientationResult(result: Boolean)
        fun onReturnTransactionResult(transactionResult: BBDeviceController.TransactionResult)
        fun onReturnUpdateCAPKResult(result: Boolean)
        fun onReturnUpdateDisplaySettingsProgress(progress: Double)
        fun onReturnUpdateDisplayStringResult(result: Boolean, message: String?)
        fun onReturnUpdateGprsSettingsResult(result: Boolean, data: Hashtable<String, TerminalSettingStatus> )
        fun onReturnUpdateWiFiSettingsResult(result: Boolean, data: Hashtable<String, TerminalSettingStatus> )
        fun onReturnVirtuCryptPEDICommandResult(result: Boolean, data: Hashtable<String, String>?)
        fun onReturnVirtuCryptPEDKCommandResult(result: Boolean, data: Hashtable<String, String>?)
        fun onWaitingReprintOrPrintNext()
    }

    companion object {
        private var instance: BBDeviceController? = null

        /** One simulated device per process, reporting to the given listener. */
        @JvmStatic
        fun getInstance(context: android.content.Context, listener: BBDeviceControllerListener): BBDeviceController =
            instance?.takeIf { it.listener === listener } ?: BBDeviceController(listener).also { instance = it }
    }
}
