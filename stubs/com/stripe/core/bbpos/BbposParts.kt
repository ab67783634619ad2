// Stand-ins for the card-reader SDK's BBPOS wiring (com.stripe.core.bbpos): the device controller
// over the (simulated) BBDeviceController, and the listeners and controllers the Dagger factories
// build. Written from the vendored factories and callers.
package com.stripe.core.bbpos

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.graphics.Rect
import android.hardware.usb.UsbManager
import a.CustServiceManager
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.ReaderManagementController
import com.stripe.core.hardware.emv.CombinedKernelInterface
import com.stripe.core.hardware.emv.ConfigurationListener
import com.stripe.core.hardware.emv.KernelController
import com.stripe.core.hardware.magstripe.MagstripeTransactionListener
import com.stripe.core.hardware.paymentcollection.PaymentCollector
import com.stripe.core.hardware.paymentcollection.PinButtonsRepository
import com.stripe.core.hardware.status.ReaderStatusListener
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController
import com.stripe.core.hardware.updates.ReaderUpdateController
import com.stripe.core.hardware.updates.ReaderUpdateListener
import com.stripe.core.logging.HealthLoggerBuilder
import com.stripe.core.time.Clock
import dagger.Lazy
import java.util.Hashtable
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** Passes each command on to the BBPOS device controller. */
class BbposDeviceControllerImpl(private val controller: BBDeviceController) : BbposDeviceController {
    override fun connectBT(device: BluetoothDevice) = controller.connectBT(device)
    override fun disconnectBT() = controller.disconnectBT()
    override fun disconnectSerial() = controller.disconnectSerial()
    override fun getDeviceInfo() = controller.getDeviceInfo()
    override fun getDeviceInfoByKeys(keys: List<String>) = controller.getDeviceInfoByKeys(keys)
    override fun cancelCheckCard() = controller.cancelCheckCard()
    override fun checkCard(data: Hashtable<String, Any>) = controller.checkCard(data)
    override fun cancelPinEntry() = controller.cancelPinEntry()
    override fun selectAccountType(accountType: BbposAccountType) = controller.selectAccountType(accountType.ordinal)
    override fun cancelSelectAccountType() = controller.cancelSelectAccountType()
    override fun selectApplication(index: Int) = controller.selectApplication(index)
    override fun cancelSelectApplication() = controller.cancelSelectApplication()
    override fun setPinPadButtons(dataList: Hashtable<String, Rect>) = controller.setPinPadButtons(dataList)
    override fun enableInputAmount(configs: Hashtable<String, Any>) = controller.enableInputAmount(configs)
    override fun disableInputAmount() = controller.disableInputAmount()
    override fun updateTerminalSettings(terminalSettings: String) = controller.updateTerminalSettings(terminalSettings)
    override fun readTerminalSetting(key: String) = controller.readTerminalSetting(key)
    override fun readAID(key: String) = controller.readAID(key)
    override fun sendOnlineProcessResult(responseTLVHex: String?) = controller.sendOnlineProcessResult(responseTLVHex)
    override fun startEmv(configs: Hashtable<String, Any>?) = controller.startEmv(configs)
    override fun sendFinalConfirmResult(isApproved: Boolean) = controller.sendFinalConfirmResult(isApproved)
    override fun initSession(randomNumber: String) = controller.initSession(randomNumber)
    override fun encryptDataWithSettings(data: Hashtable<String, Any>) = controller.encryptDataWithSettings(data)
    override fun updateAID(aid: Hashtable<String, String>) = controller.updateAID(aid)
    override fun updateDisplaySettings(displaySettings: Hashtable<String, Any>) = controller.updateDisplaySettings(displaySettings)
    override fun startBTScan(names: Array<String>?, timeout: Int) = controller.startBTScan(names, timeout)
    override fun stopBTScan() = controller.stopBTScan()
    override fun startSerial() = controller.startSerial()
    override fun startUsb() = controller.startUsb()
    override fun startUsbWithDeviceName(deviceName: String) = controller.startUsbWithDeviceName(deviceName)
    override fun stopUsb() = controller.stopUsb()
}

/**
 * The device listener used while a transaction runs: status and configuration callbacks, and the
 * card's progress passed on to the kernel (card status, online authorisation, result), the swipe
 * reader (swiped tracks) and the status listener (ways to take the card, card events, selections).
 */
internal class BbposTransactionListener(
    private val readerController: Lazy<BbposReaderController>,
    private val transactionListener: MagstripeTransactionListener,
    private val kernelInterface: CombinedKernelInterface,
    configurationListener: ConfigurationListener,
    private val readerStatusListener: ReaderStatusListener,
    private val connectedReader: Provider<Reader>,
) : BbposControllerListener(readerStatusListener, configurationListener) {
    override fun onWaitingForCard(checkCardModes: BBDeviceController.CheckCardMode) =
        readerStatusListener.handleReaderInput(with(com.stripe.core.bbpos.emv.CheckCardModeConverter) { checkCardModes.toReaderConfiguration() })

    override fun onReturnCheckCardResult(checkCardResult: BBDeviceController.CheckCardResult, cardData: Hashtable<String, String>) {
        when (checkCardResult) {
            BBDeviceController.CheckCardResult.INSERTED_CARD -> {
                readerStatusListener.handleReaderEvent(com.stripe.core.hardware.status.ReaderEvent.CARD_INSERTED)
                kernelInterface.handleCardStatus(com.stripe.core.hardware.emv.CardStatus.CARD_IDLE)
            }
            BBDeviceController.CheckCardResult.NO_CARD -> {
                readerStatusListener.handleReaderEvent(com.stripe.core.hardware.status.ReaderEvent.CARD_REMOVED)
                kernelInterface.handleCardStatus(com.stripe.core.hardware.emv.CardStatus.NO_CARD)
            }
            BBDeviceController.CheckCardResult.NOT_ICC ->
                kernelInterface.handleCardStatus(com.stripe.core.hardware.emv.CardStatus.CARD_NOT_WORKING)
            BBDeviceController.CheckCardResult.MSR, BBDeviceController.CheckCardResult.BAD_SWIPE,
            BBDeviceController.CheckCardResult.MAG_HEAD_FAIL ->
                transactionListener.handleReadResult(BbposTranslation.extractMagStripeReadResult(cardData))
            BBDeviceController.CheckCardResult.TAP_CARD_DETECTED -> Unit
        }
    }

    override fun onRequestOnlineProcess(tlv: String) = kernelInterface.handleAuthRequest(tlv)

    override fun onReturnTransactionResult(transactionResult: BBDeviceController.TransactionResult) =
        kernelInterface.handleResult(BbposTranslation.toTransactionResult(transactionResult))

    override fun onRequestSelectApplication(applicationList: java.util.ArrayList<String>) =
        readerStatusListener.handleApplicationSelectionRequest()

    override fun onRequestSelectAccountType() = readerStatusListener.handleAccountTypeSelectionRequest()
}

/** Receives the reader's firmware-update callbacks. */
interface BbposOtaListener

/** Reads the reader's settings, one key after another. */
class BbposReaderConfigurationUpdateController(private val deviceController: BbposDeviceController) :
    ReaderConfigurationUpdateController {
    override fun readSettings(keys: List<String>) = keys.forEach { deviceController.readTerminalSetting(it) }

    override fun writeSettings(settings: String, image: ByteArray?) = deviceController.updateTerminalSettings(settings)
}

/** Installs reader updates over the reader's update channel. */
class BbposReaderUpdateController(
    private val otaController: BbposDeviceOtaController,
    private val readerUpdateListener: ReaderUpdateListener,
    private val otaListener: BbposOtaListener,
) : ReaderUpdateController {
    override fun installKeys(version: String) = otaController.installKeys(version)
    override fun installConfig(version: String?, hex: String?) = otaController.installConfig(version, hex)
    override fun installFirmware(version: String?, hex: String?) = otaController.installFirmware(version, hex)
    override fun cancel() = otaController.cancel()

    /** The version the update service last named for the reader; none until it names one. */
    var targetVersion: com.stripe.core.hardware.updates.ReaderVersion? = null

    /** The target version as a flow, or null when none is named. */
    val targetVersionFlow: kotlinx.coroutines.flow.Flow<com.stripe.core.hardware.updates.ReaderVersion>?
        get() = targetVersion?.let { kotlinx.coroutines.flow.flowOf(it) }

    /** Reports the target version, or that there is none, to the update listener. */
    fun checkForUpdates() = readerUpdateListener.handleTargetVersion(
        targetVersion?.let { com.stripe.core.hardware.Optional.Present(it) } ?: com.stripe.core.hardware.Optional.Absent
    )
}

/** Collects payments through the BBPOS device. */
class BbposPaymentCollector(
    private val deviceController: Lazy<BbposDeviceController>,
    private val clock: Clock,
    private val ioDispatcher: CoroutineDispatcher,
    private val healthLoggerBuilder: HealthLoggerBuilder,
    private val pinButtonsRepository: PinButtonsRepository,
) : PaymentCollector

/** Discovers readers the way the connection type asks for. */
class BbposProxyDiscoveryController(
    private val defaultBluetoothDiscoveryController: com.stripe.core.bbpos.discovery.DefaultBluetoothDiscoveryController,
    private val bbposBluetoothDiscoveryController: com.stripe.core.bbpos.discovery.BbposBluetoothDiscoveryController,
    private val usbDiscoveryController: com.stripe.core.bbpos.discovery.BbposUsbDiscoveryController,
) : com.stripe.core.hardware.DiscoveryController {
    override fun discover(readerClasses: List<Class<out Reader>>, connectionType: com.stripe.readerconnection.ConnectionType) {
        when (connectionType) {
            com.stripe.readerconnection.ConnectionType.USB -> usbDiscoveryController.discover(readerClasses, connectionType)
            com.stripe.readerconnection.ConnectionType.BLUETOOTH -> defaultBluetoothDiscoveryController.discover(readerClasses, connectionType)
            else -> bbposBluetoothDiscoveryController.discover(readerClasses, connectionType)
        }
    }
}
