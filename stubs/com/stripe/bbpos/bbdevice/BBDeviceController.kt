// Stand-in for the card reader's device SDK class (BBPOS BBDeviceController): a plain simulated
// device with one test card. Each command is answered through the listener the way a reader
// answers it (scan results, connection, device info, card read, transaction result), computed from
// what it was asked; the members are the ones the vendored callers name.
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
            "batteryPercentage" to System.getProperty("bbpos.simulated.batteryPercentage", "100"),
            "isCharging" to "false",
        )
    )
    // The terminal settings by EMV tag, hex values; from the factory: the merchant name (9F4E), which
    // ends with the hash of the config installed, and the terminal country (9F1A).
    private val terminalSettings = Hashtable<String, Any>(
        mapOf("9F4E" to "SIMULATED 0".toByteArray(Charsets.US_ASCII).joinToString("") { "%02X".format(it) }, "9F1A" to "0840")
    )
    private val aids = Hashtable<String, Any>()
    private var checkCardMode: CheckCardMode? = null

    // The transaction the simulated test card is in (its startEmv options), and how the card was presented.
    private var transaction: Hashtable<String, Any>? = null
    private var cardEntryMode = ENTRY_MODE_CONTACT

    /**
     * This reports the link as made for any device, with no Bluetooth connection opened, so a
     * connection never fails and onError is never called. The vendor's controller first connects
     * to the reader over Bluetooth.
     */
    fun connectBT(device: BluetoothDevice) = listener.onBTConnected(device)
    fun disconnectBT() = listener.onBTDisconnected()

    /** Reports the paired readers whose names start with one of [names] (all of them when none are given). */
    @Suppress("MissingPermission", "DEPRECATION")
    fun startBTScan(names: Array<String>?, timeout: Int) {
        // Only readers already bonded to the phone are listed, and timeout is ignored, so
        // onBTScanTimeout never comes. The vendor's controller discovers nearby readers until the
        // scan times out. A missing adapter or a thrown exception gives an empty list here.
        val paired = runCatching { android.bluetooth.BluetoothAdapter.getDefaultAdapter()?.bondedDevices }.getOrNull().orEmpty()
        listener.onBTReturnScanResults(
            paired.filter { device -> names.isNullOrEmpty() || names.any { device.name?.startsWith(it) == true } }
        )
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

    /**
     * Reports whether a card sits in the slot: the simulated test card is inserted while a chip
     * transaction runs.
     */
    fun checkCard(data: Hashtable<String, Any>) {
        val inserted = transaction != null && cardEntryMode == ENTRY_MODE_CONTACT
        listener.onReturnCheckCardResult(
            if (inserted) CheckCardResult.INSERTED_CARD else CheckCardResult.NO_CARD,
            Hashtable()
        )
    }

    /**
     * Starts a transaction for the amount asked. The simulated test card is presented at once the
     * first way the mode allows: inserted (chip), else tapped, else swiped. A chip or a tap asks for
     * online authorisation with the card data for this amount; a swipe returns the card's tracks.
     */
    fun startEmv(data: Hashtable<String, Any>?) {
        val options = data ?: Hashtable()
        val mode = options["checkCardMode"] as? CheckCardMode ?: CheckCardMode.SWIPE_OR_INSERT_OR_TAP
        checkCardMode = mode
        listener.onWaitingForCard(mode)
        val name = mode.name
        when {
            "INSERT" in name -> {
                cardEntryMode = ENTRY_MODE_CONTACT
                transaction = options
                listener.onReturnCheckCardResult(CheckCardResult.INSERTED_CARD, Hashtable())
                listener.onRequestOnlineProcess(cardTlv(options))
            }
            "TAP" in name -> {
                cardEntryMode = ENTRY_MODE_CONTACTLESS
                transaction = options
                listener.onRequestOnlineProcess(cardTlv(options))
            }
            else -> {
                checkCardMode = null
                listener.onReturnCheckCardResult(CheckCardResult.MSR, swipedCardData())
            }
        }
    }

    fun cancelCheckCard() {
        val wasWaiting = checkCardMode != null
        checkCardMode = null
        if (transaction != null) {
            transaction = null
            listener.onReturnTransactionResult(TransactionResult.CANCELED)
        }
        listener.onReturnCancelCheckCardResult(wasWaiting)
    }

    fun cancelPinEntry() = listener.onReturnPinEntryResult(PinEntryResult.CANCEL, null)
    /**
     * These four do nothing and call back nothing. startEmv here never calls
     * onRequestSelectApplication or onRequestSelectAccountType, while a real reader waits for this
     * choice before its transaction goes on.
     */
    fun selectApplication(index: Int) = Unit
    fun selectAccountType(accountType: Int) = Unit
    fun cancelSelectAccountType() = Unit
    fun cancelSelectApplication() = Unit
    fun setPinPadButtons(buttons: Hashtable<String, android.graphics.Rect>) = listener.onReturnSetPinPadButtonsResult(true)
    fun enableInputAmount(configs: Hashtable<String, Any>) = listener.onReturnEnableInputAmountResult(true)
    fun disableInputAmount() = listener.onReturnDisableInputAmountResult(true)

    /**
     * The issuer's answer to the online authorisation: approved when its response code (tag 8A) is
     * "00", declined otherwise, terminated when there was no answer. The card is then taken away.
     */
    fun sendOnlineProcessResult(tlv: String?) {
        val result = when {
            transaction == null -> return
            tlv == null -> TransactionResult.TERMINATED
            // Only tag 8A is read here. In an EMV transaction, the issuer's other response data
            // also goes to the card, and the card's own second cryptogram can still decline what
            // the issuer approved.
            parseTlv(tlv)?.get("8A") == "3030" -> TransactionResult.APPROVED
            else -> TransactionResult.DECLINED
        }
        endTransaction(result)
    }
    fun sendFinalConfirmResult(isApproved: Boolean) =
        endTransaction(if (isApproved) TransactionResult.APPROVED else TransactionResult.DECLINED)

    private fun endTransaction(result: TransactionResult) {
        val contact = cardEntryMode == ENTRY_MODE_CONTACT
        transaction = null
        checkCardMode = null
        listener.onReturnTransactionResult(result)
        if (contact) listener.onReturnCheckCardResult(CheckCardResult.NO_CARD, Hashtable())
    }

    /** The tags and hex values of a TLV string, or null when it is not TLV. */
    private fun parseTlv(tlv: String): Map<String, String>? = runCatching {
        val entries = LinkedHashMap<String, String>()
        var index = 0
        while (index < tlv.length) {
            val tagLength = if (tlv.substring(index, index + 2).toInt(16) and 0x1F == 0x1F) 4 else 2
            val tag = tlv.substring(index, index + tagLength).uppercase()
            val length = tlv.substring(index + tagLength, index + tagLength + 2).toInt(16) * 2
            index += tagLength + 2
            entries[tag] = tlv.substring(index, index + length).uppercase()
            index += length
        }
        entries
    }.getOrNull()

    /** The test card's EMV data for the transaction asked: amount, currency, date, entry mode and a fresh cryptogram. */
    private fun cardTlv(options: Hashtable<String, Any>): String {
        val exponent = options["currencyExponent"] as? Int ?: 2
        val minorUnits = (options["amount"] as? String)?.toBigDecimalOrNull()?.movePointRight(exponent)?.toLong() ?: 0L
        val currency = (options["currencyCode"] as? String)?.padStart(4, '0') ?: "0840"
        val date = java.text.SimpleDateFormat("yyMMdd", java.util.Locale.US).format(java.util.Date())
        // The cryptogram is a random 16-digit hex value, new on each call. An EMV card instead
        // computes 9F26 with its own key over the transaction data, so this one cannot be verified
        // against any card key.
        val cryptogram = String.format("%016X", java.util.Random().nextLong())
        // This carries only eight tags. A real EMV online request also carries tags such as the
        // application interchange profile (82), the terminal verification results (95) and the
        // application transaction counter (9F36), which an issuer uses to check the cryptogram.
        return tlv("5A", TEST_CARD_NUMBER + "F") + tlv("5F24", "301231") + tlv("9F02", "%012d".format(minorUnits)) +
            tlv("5F2A", currency) + tlv("9A", date) + tlv("9C", if (options["transactionType"] == TransactionType.REFUND) "20" else "00") +
            tlv("9F39", cardEntryMode) + tlv("9F26", cryptogram)
    }

    private fun tlv(tag: String, value: String) = tag + "%02X".format(value.length / 2) + value

    /** The test card's magnetic stripe as the reader returns a swipe. */
    private fun swipedCardData() = Hashtable(
        mapOf(
            "maskedPAN" to TEST_CARD_NUMBER.take(6) + "******" + TEST_CARD_NUMBER.takeLast(4),
            "encTrack2" to TEST_CARD_NUMBER.toByteArray().joinToString("") { "%02X".format(it) },
            "ksn" to deviceInfo["serialNumber"].orEmpty(),
            "serviceCode" to "201",
        )
    )

    fun updateTerminalSettings(settings: String) {
        val entries = parseTlv(settings)
        entries?.let { terminalSettings.putAll(it) }
        listener.onReturnUpdateTerminalSettingResult(if (entries != null) TerminalSettingStatus.SUCCESS else TerminalSettingStatus.FAILURE)
    }
    fun readTerminalSetting(key: String) =
        listener.onReturnReadTerminalSettingResult(Hashtable(terminalSettings.filterKeys { it.equals(key, ignoreCase = true) }))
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
        private val TEST_CARD_NUMBER get() = System.getProperty("bbpos.simulated.cardNumber", "4242424242424242")
        private const val ENTRY_MODE_CONTACT = "05"
        private const val ENTRY_MODE_CONTACTLESS = "07"
        private var instance: BBDeviceController? = null

        /** One simulated device per process, reporting to the given listener. */
        @JvmStatic
        fun getInstance(context: android.content.Context, listener: BBDeviceControllerListener): BBDeviceController =
            instance?.takeIf { it.listener === listener } ?: BBDeviceController(listener).also { instance = it }
    }
}
