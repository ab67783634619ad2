// Stand-ins for the card-reader SDK's hardware abstraction (com.stripe.core.hardware): the reader
// device kinds, the transaction configuration sent to a reader, and the controller interfaces the
// BBPOS implementation fills in. Written from the vendored callers.
package com.stripe.core.hardware

import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbDevice
import com.stripe.core.currency.Amount
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.emv.CheckForCardBehavior
import com.stripe.core.hardware.emv.CombinedKernelInterface
import com.stripe.core.hardware.emv.TransactionType as EmvTransactionType
import com.stripe.core.hardware.tipping.TipConfigValidationResult
import com.stripe.readerconnection.ConnectionType
import java.util.EnumSet

/** A physical reader, by how it is attached. */
sealed class Reader {
    open val checkForCardBehavior: CheckForCardBehavior = CheckForCardBehavior.NONE

    open class UsbReader(val device: UsbDevice?) : Reader() {
        object UnspecifiedUsbReader : UsbReader(null)
    }

    open class BluetoothReader(val device: BluetoothDevice) : Reader() {
        class Chipper1xReader(device: BluetoothDevice) : BluetoothReader(device)
        class Chipper2xReader(device: BluetoothDevice) : BluetoothReader(device)
        class WisePad3Reader(device: BluetoothDevice) : BluetoothReader(device) {
            override val checkForCardBehavior = CheckForCardBehavior.POLL_FOR_CARD_REMOVAL
        }

        companion object {
            /** The reader kind for a Bluetooth device, by the name prefix it advertises. */
            fun fromBluetoothDeviceOrNull(device: BluetoothDevice): BluetoothReader? {
                val name = device.name ?: return null
                return when {
                    name.startsWith("CHB1") -> Chipper1xReader(device)
                    name.startsWith("CHB2") || name.startsWith("STRM2") -> Chipper2xReader(device)
                    name.startsWith("WPC3") || name.startsWith("WSC5") -> WisePad3Reader(device)
                    else -> null
                }
            }

            fun fromBluetoothDevice(device: BluetoothDevice): BluetoothReader =
                fromBluetoothDeviceOrNull(device) ?: BluetoothReader(device)
        }
    }

    object SerialReader : Reader()
}

/** What a reader is asked to do for one transaction. */
class ReaderConfiguration(
    private val transactionAmount: Amount,
    private val transactionType: TransactionType = TransactionType.GOODS,
    private val readersEnabled: EnumSet<ReaderType> = SWIPE_OR_INSERT_OR_TAP,
    private val emvTransactionType: EmvTransactionType = EmvTransactionType.QUICK,
    private val quickChipMode: QuickChipOption = QuickChipOption.USE_CONFIG,
) {
    enum class ReaderType { MAGSTRIPE, ICC, NFC, MANUAL_ENTRY }
    enum class TransactionType { GOODS, REFUND }
    enum class QuickChipOption { USE_EMV, USE_QUICKCHIP, USE_CONFIG }

    fun getTransactionAmount(): Amount = transactionAmount
    fun getTransactionType(): TransactionType = transactionType
    fun getReadersEnabled(): EnumSet<ReaderType> = readersEnabled
    fun getEmvTransactionType(): EmvTransactionType = emvTransactionType
    fun getQuickChipMode(): QuickChipOption = quickChipMode

    companion object {
        val SWIPE: EnumSet<ReaderType> = EnumSet.of(ReaderType.MAGSTRIPE)
        val INSERT: EnumSet<ReaderType> = EnumSet.of(ReaderType.ICC)
        val TAP: EnumSet<ReaderType> = EnumSet.of(ReaderType.NFC)
        val SWIPE_OR_INSERT: EnumSet<ReaderType> = EnumSet.of(ReaderType.MAGSTRIPE, ReaderType.ICC)
        val SWIPE_OR_TAP: EnumSet<ReaderType> = EnumSet.of(ReaderType.MAGSTRIPE, ReaderType.NFC)
        val INSERT_OR_TAP: EnumSet<ReaderType> = EnumSet.of(ReaderType.ICC, ReaderType.NFC)
        val SWIPE_OR_INSERT_OR_TAP: EnumSet<ReaderType> =
            EnumSet.of(ReaderType.MAGSTRIPE, ReaderType.ICC, ReaderType.NFC)
    }
}

interface ReaderConnectionController {
    fun connect(reader: Reader)
    fun disconnect(reader: Reader)
}

interface ReaderInfoController {
    fun requestReaderBatteryInfo()
    fun requestReaderInfo()
}

interface ReaderEncryptionController {
    enum class EncryptionMethod { AES_CMAC, MAC_ANSI_X9_19, UNKNOWN }

    fun getEncryptionMethodsToTry(): List<EncryptionMethod>
    fun signData(data: ByteArray, encryptionMethod: EncryptionMethod)
}

interface ReaderManagementController : ReaderEncryptionController

interface DiscoveryController {
    fun discover(readerClasses: List<Class<out Reader>>, connectionType: ConnectionType)
}

/** A value that may be missing. */
sealed class Optional<out T> {
    data class Present<T>(val value: T) : Optional<T>()
    object Absent : Optional<Nothing>()
}

/** Drives a connected reader through a transaction. */
abstract class ReaderController(private val kernelInterface: CombinedKernelInterface) :
    ReaderConnectionController, ReaderInfoController {
    private var cardStatus: CardStatus = CardStatus.NO_CARD

    fun getKernelInterface(): CombinedKernelInterface = kernelInterface

    abstract fun enableDevice(configuration: ReaderConfiguration)
    abstract fun disableDevice(cardStatus: CardStatus)
    abstract fun enableInputAmount(tipConfigValidationResult: TipConfigValidationResult)
    abstract fun disableInputAmount()

    /** Starts collecting a card: the reader waits for one, then processes it. */
    fun enable(configuration: ReaderConfiguration) {
        cardStatus = CardStatus.CARD_IDLE
        enableDevice(configuration)
    }

    /** Stops collecting a card. */
    fun disable() {
        disableDevice(cardStatus)
        cardStatus = CardStatus.NO_CARD
    }

    /** Starts the reader's session, which the kernel opens. */
    fun startSession(reader: Reader) {
        connect(reader)
    }

    /** Asks the reader for a tip on top of the configured amount. */
    fun startTippingSelection(configuration: ReaderConfiguration, tipConfigValidationResult: TipConfigValidationResult) {
        enableInputAmount(tipConfigValidationResult)
    }
}
