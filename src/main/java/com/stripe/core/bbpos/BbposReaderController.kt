/*
 * Turns a ReaderConfiguration into BBPOS start-EMV options, and drives a BBPOS device through card
 * reading and tip amount entry. enableDevice first sets the EMV transaction type on the kernel
 * interface. It then builds an options Hashtable, adds the quick chip and card mode entries, and
 * passes it to startEmv. disableDevice cancels card checking unless the card is idle. Connection
 * and reader info calls are passed unchanged to the injected connection and info controllers.
 */
package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.emv.CheckCardModeConverter
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.dagger.BluetoothUsbPinPadReaders
import com.stripe.core.hardware.emv.CardStatus
import com.stripe.core.hardware.emv.CombinedKernelInterface
import com.stripe.core.hardware.tipping.TipConfigValidationResult
import com.stripe.core.time.Clock
import java.util.Hashtable
import javax.inject.Provider

internal class BbposReaderController(
    kernelInterface: CombinedKernelInterface,
    private val clock: Clock,
    private val deviceController: BbposDeviceController,
    private val bbposReaderConnectionController: BbposReaderConnectionController,
    private val bbposReaderInfoController: BbposReaderInfoController,
    private val connectedReaderProvider: Provider<Reader>,
) : ReaderController(kernelInterface) {
    override fun enableDevice(configuration: ReaderConfiguration) {
        // The kernel gets the EMV transaction type before any options are built, so the type is
        // already set when startEmv runs.
        getKernelInterface().setTransactionType(configuration.getEmvTransactionType())

        val amount = configuration.getTransactionAmount()
        // The when covers both transaction types exhaustively, so a new ReaderConfiguration type
        // will not compile until it is mapped here.
        val transactionType = when (configuration.getTransactionType()) {
            ReaderConfiguration.TransactionType.GOODS -> BBDeviceController.TransactionType.GOODS
            ReaderConfiguration.TransactionType.REFUND -> BBDeviceController.TransactionType.REFUND
        }
        val emvOptions = createStartEmvOptions(
            amount = amount,
            transactionType = transactionType,
            clock = clock,
            emvTransactionType = configuration.getEmvTransactionType(),
            cardMode = with(CheckCardModeConverter) { configuration.getReadersEnabled().toCheckCardMode() },
        )
        // The reader expects the quick chip option as a numeric code
        val quickChipOption = when (configuration.getQuickChipMode()) {
            // The codes do not follow declaration order: USE_CONFIG sends 1 and USE_QUICKCHIP
            // sends 2.
            ReaderConfiguration.QuickChipOption.USE_EMV -> 0
            ReaderConfiguration.QuickChipOption.USE_QUICKCHIP -> 2
            ReaderConfiguration.QuickChipOption.USE_CONFIG -> 1
        }
        emvOptions["quickChipOption"] = quickChipOption
        // The connected reader is looked up on every call. For a Chipper1x, checkCardMode is
        // written after the options are built, so SWIPE_OR_INSERT replaces any mode derived from
        // the enabled readers.
        if (connectedReaderProvider.get() is Reader.BluetoothReader.Chipper1xReader) {
            emvOptions["checkCardMode"] = BBDeviceController.CheckCardMode.SWIPE_OR_INSERT
        }
        deviceController.startEmv(emvOptions)
    }

    @BluetoothUsbPinPadReaders
    override fun enableInputAmount(tipConfigValidationResult: TipConfigValidationResult) {
        // The tip validation result is converted into the Hashtable form that the device
        // controller accepts.
        val tippingConfig: Hashtable<String, Any> = createTippingOptions(tipConfigValidationResult)

        deviceController.enableInputAmount(tippingConfig)
    }

    override fun disableDevice(cardStatus: CardStatus) {
        when (cardStatus) {
            // Nothing to cancel while the card status is idle
            CardStatus.CARD_IDLE -> return
            else -> Unit
        }
        // Every card status other than CARD_IDLE reaches this cancel call.
        deviceController.cancelCheckCard()
    }

    override fun connect(reader: Reader) {
        bbposReaderConnectionController.connect(reader)
    }

    @BluetoothUsbPinPadReaders
    override fun disableInputAmount() {
        deviceController.disableInputAmount()
    }

    override fun disconnect(reader: Reader) {
        bbposReaderConnectionController.disconnect(reader)
    }

    override fun requestReaderBatteryInfo() {
        bbposReaderInfoController.requestReaderBatteryInfo()
    }

    override fun requestReaderInfo() {
        bbposReaderInfoController.requestReaderInfo()
    }

    companion object {
        const val TAG = "BbposReaderController"
    }
}
