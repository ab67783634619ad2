// Stand-in for the card-reader SDK's BaseBbposUsbDeviceAdapter (com.stripe.stripeterminal.adapter): the
// BBPOS adapter for readers attached over USB. It holds what the USB discovery steps use (the device
// controller, the USB manager and permission intent, the permission callbacks, the discovery listener and
// future), discovers the attached readers through those steps, and connects one over its USB device.
package com.stripe.stripeterminal.adapter

import android.app.PendingIntent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionManager
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerupdate.UpdateClient
import com.stripe.readerupdate.UpdateInstaller
import com.stripe.readerupdate.UpdateManager
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.UsbPermissionReceiverManager
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.transaction.TransactionStateMachine
import io.reactivex.Scheduler
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.stripe.stripeterminal.external.models.Reader as StripeReader

internal abstract class BaseBbposUsbDeviceAdapter(
    updateClient: UpdateClient,
    sessionTokenManager: SessionTokenManager,
    scheduler: Scheduler,
    private val dispatcher: CoroutineDispatcher,
    connectionManager: ConnectionManager,
    transactionManager: TransactionManager,
    updateManager: UpdateManager,
    configListener: ReactiveConfigurationListener,
    emvTransactionListener: ReactiveEmvTransactionListener,
    magstripeTransactionListener: ReactiveMagstripeTransactionListener,
    readerStatusListener: ReactiveReaderStatusListener,
    updateListener: ReactiveReaderUpdateListener,
    updateInstaller: UpdateInstaller,
    statusManager: TerminalStatusManager,
    transactionStateMachine: TransactionStateMachine,
    settingsRepository: SettingsRepository,
    protected val deviceController: BbposDeviceController,
    private val usbPermissionReceiver: UsbPermissionReceiverManager,
    featureFlagsRepository: FeatureFlagsRepository,
    readerUpdateController: BbposReaderUpdateController,
    readerInfoController: ReaderInfoController,
) : BbposAdapterLegacy(
    updateClient, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager,
    configListener, emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener,
    updateInstaller, statusManager, transactionStateMachine, settingsRepository, featureFlagsRepository,
    readerUpdateController, readerInfoController
) {
    /** Resumes a permission request with the device the user let the app use. */
    protected var requestPermissionCallback: (UsbDevice) -> Unit = {}

    /** Fails a permission request the user refused. */
    protected var permissionDeniedCallback: () -> Unit = {}

    /** Told the readers a discovery finds. */
    protected lateinit var listener: DiscoveryListener

    /** Done once the running discovery has reported its readers or was cancelled. */
    protected var future: CompletableFuture<Unit> = CompletableFuture.completedFuture(Unit)

    protected val usbManager: UsbManager
        get() = usbPermissionReceiver.usbManager

    /** The intent the permission answer comes back with; its answers go to the two callbacks above. */
    protected val permissionIntent: PendingIntent
        get() {
            usbPermissionReceiver.register({ requestPermissionCallback(it) }, { permissionDeniedCallback() })
            return usbPermissionReceiver.permissionIntent
        }

    override fun makeHardwareReader(reader: StripeReader): Reader = Reader.UsbReader(reader.usbDevice)

    override fun makeConnectReaderOperation(reader: StripeReader): ConnectReaderOperation = UsbConnectReaderOperation(reader)

    override fun makeDiscoverReadersOperation(config: DiscoveryConfiguration, listener: DiscoveryListener): DiscoverReadersOperation =
        UsbDiscoverReadersOperation(config, listener)

    /** Starts USB on the reader's device, asks the connected reader for its info, then hands back the reader. */
    private inner class UsbConnectReaderOperation(private val reader: StripeReader) : ConnectReaderOperation() {
        override fun execute(): StripeReader? {
            reader.usbDevice?.let { deviceController.startUsbWithDeviceName(it.deviceName) } ?: deviceController.startUsb()
            return get()
        }

        override fun onConnectDevice(hebeReader: Reader) = readerInfoController.requestReaderInfo()

        override fun onReportReaderInfo(info: ReaderInfo) {
            info.firmwareVersion?.let { reader.softwareVersion = it }
            set(reader)
        }
    }

    /**
     * Each attached USB device, once the user lets the app use it, is connected, asked for its info and
     * disconnected again; the readers found are reported together, with their locations when the payment API
     * knows them (the vendored onUpdateDiscoveredReaders). Runs until cancelled.
     */
    private inner class UsbDiscoverReadersOperation(
        private val config: DiscoveryConfiguration,
        private val discoveryListener: DiscoveryListener,
    ) : DiscoverReadersOperation() {
        private var job: Job? = null
        private var discovery: BbposUsbAdapterLegacy.DiscoverUsbReadersOperation? = null

        override fun execute(): Void? {
            listener = discoveryListener
            future = CompletableFuture()
            val legacy = this@BaseBbposUsbDeviceAdapter as BbposUsbAdapterLegacy
            val discovery = legacy.DiscoverUsbReadersOperation().also { discovery = it }
            if (config.timeout > 0) discovery.execute(config.timeout * 1000L)
            job = CoroutineScope(dispatcher).launch {
                val usbReaders = usbManager.deviceList.values.map { Reader.UsbReader(it) }
                discovery.onUpdateDiscoveredReaders(this, usbReaders, CoroutineScope(dispatcher), legacy)
                future.complete(Unit)
            }
            return get()
        }

        override fun cancel(force: Boolean) {
            discovery?.isCancelled = true
            job?.cancel()
            future.complete(Unit)
            set(null)
        }

        /** USB readers are found through the attached devices, not the reader's own discovery reports. */
        override fun onUpdateDiscoveredReaders(readers: Set<Reader>) = Unit
    }
}
