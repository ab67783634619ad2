// Stand-ins for the card-reader SDK's reader status types (com.stripe.core.hardware.status): what
// the reader reports about itself, why it went away, and the listener those reports go to.
package com.stripe.core.hardware.status

import com.stripe.core.hardware.Reader
import java.util.Hashtable

enum class DisconnectCause {
    UNKNOWN, FAIL_TO_START_USB, USB_DEVICE_NOT_FOUND, USB_DEVICE_PERMISSION_DENIED, USB_NOT_SUPPORTED
}

enum class CancellationType { CANCEL_WHILE_IDLE, CANCEL_DURING_OPERATION }

enum class ReaderDisplayMessage { INSERT_CARD, REMOVE_CARD, RETRY_CARD, SWIPE_CARD, TRY_ANOTHER_CARD }

/** A failure the reader reported. */
open class ReaderException(message: String) : Exception(message)

/** The reader reported that it was tampered with. */
class BbposTamper(message: String) : ReaderException(message) {
    companion object {
        fun fromErrorMessage(errorMessage: String?): BbposTamper = BbposTamper("TAMPER: ${errorMessage.orEmpty()}")
    }
}

/** What a reader reports about itself. */
data class ReaderInfo(
    val batteryPercentage: Int? = null,
    val batteryLevel: Float? = null,
    val terminalSettingVersion: String? = null,
    val deviceSettingVersion: String? = null,
    val bootloaderVersion: String? = null,
    val emvKeyProfileID: String? = null,
    val firmwareVersion: String? = null,
    val hardwareVersion: String? = null,
    val macKeyProfileID: String? = null,
    val pinKeyProfileID: String? = null,
    val pinKsnToSend: String? = null,
    val serialNumber: String? = null,
    val trackKeyProfileID: String? = null,
    val unblockBatteryLevel: Boolean = false,
    val isCharging: Boolean = false,
    val rawInfo: Hashtable<String, String> = Hashtable()
) {
    val serial: String?
        get() = serialNumber
}

/** Receives the reader's status reports. */
interface ReaderStatusListener {
    fun handleReaderConnect(reader: Reader)
    fun handleReaderDisconnect(cause: DisconnectCause = DisconnectCause.UNKNOWN)
    fun handleReaderDiscovery(readers: Set<Reader>)
    fun handleDeviceInfo(readerInfo: ReaderInfo)
    fun handleReaderException(exception: ReaderException)
    fun handleSessionInitialized()
    fun handleSessionException(exception: ReaderException)
    fun handleLowBattery()
    fun handleDeviceBusy()
    fun handleCancellation(cancellationType: CancellationType)
    fun handleDisplayMessage(message: ReaderDisplayMessage) {}
    fun handleReaderEvent(event: ReaderEvent) {}
    fun handleReaderInput(readerTypes: Collection<com.stripe.core.hardware.ReaderConfiguration.ReaderType>) {}
    fun handleApplicationSelectionRequest() {}
    fun handleAccountTypeSelectionRequest() {}
}
