// Stand-in for the card-reader SDK's coordinator-based BbposUsbAdapter (a whole adapter, not rebuilt): it holds
// what its vendored Dagger factory hands in, and gives the vendored USB discovery pieces (discoverUsbReaders,
// UsbDevice{Connector,Disconnector,InfoProvider}, UsbDeviceCancelCheck, UnsupportedReaderFilterFlow,
// CheckUsbPermissionContinuation, the timeout task) the discovery operation and adapter members they call.
// The app's USB readers run through BbposUsbAdapterLegacy.
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import android.os.Handler
import android.os.Looper
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.core.stripeterminal.log.Log
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionManager
import com.stripe.core.transaction.TransactionRepository
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerupdate.UpdateClient
import com.stripe.readerupdate.UpdateInstaller
import com.stripe.readerupdate.UpdateManager
import com.stripe.stripeterminal.ConnectionTokenManager
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.UsbPermissionReceiverManager
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.connectandupdate.ConnectAndUpdateStateMachine
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf

/** How the readers that USB discovery reports were found. */
const val DEVICE_DISCOVERY_METHOD_USB = "usb"

@Suppress("UnusedPrivateProperty", "LongParameterList")
class BbposUsbAdapter internal constructor(
    internal val apiClient: ApiClient,
    private val updateClient: UpdateClient,
    internal val connectionTokenManager: ConnectionTokenManager,
    private val sessionTokenManager: SessionTokenManager,
    private val scheduler: Scheduler,
    private val dispatcher: CoroutineDispatcher,
    private val connectionManager: ConnectionManager,
    private val transactionManager: TransactionManager,
    private val updateManager: UpdateManager,
    private val configListener: ReactiveConfigurationListener,
    internal val readerStatusListener: ReactiveReaderStatusListener,
    private val updateListener: ReactiveReaderUpdateListener,
    private val updateInstaller: UpdateInstaller,
    private val statusManager: TerminalStatusManager,
    private val settingsRepository: SettingsRepository,
    internal val deviceController: BbposDeviceController,
    private val usbPermissionReceiverManager: UsbPermissionReceiverManager,
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val readerUpdateController: BbposReaderUpdateController,
    private val readerInfoController: ReaderInfoController,
    private val applicationInformation: ApplicationInformation,
    private val transactionRepository: TransactionRepository,
    private val connectAndUpdateStateMachine: ConnectAndUpdateStateMachine,
    private val paymentCollectionCoordinatorWrapper: PaymentCollectionCoordinatorWrapper,
) {
    /** Where discovered readers are reported. */
    internal val uiHandler = Handler(Looper.getMainLooper())

    private var discovery: DiscoverUsbReadersOperation? = null
    private var readerDisconnectSubscription: Disposable? = null

    /** Ends the running discovery with the failure. */
    fun onFailure(e: TerminalException) {
        discovery?.future?.completeExceptionally(e)
        connectionManager.endOperation()
    }

    fun onUnexpectedFailure(e: Exception) {
        LOGGER.e(e)
        onFailure(TerminalException(TerminalErrorCode.UNEXPECTED_SDK_ERROR, e.message ?: "Unexpected failure", e))
    }

    /** A reader that disconnects by itself ends the operation that was using it. */
    fun registerReaderDisconnectHandler() {
        readerDisconnectSubscription = readerStatusListener.readerDisconnectObservable.observeOn(scheduler)
            .subscribe { connectionManager.endOperation() }
    }

    fun removeReaderDisconnectHandler() {
        readerDisconnectSubscription?.dispose()
    }

    /** Discovers readers attached over USB, telling [listener] what it finds. */
    inner class DiscoverUsbReadersOperation(val listener: DiscoveryListener) {
        /** Done once the discovery has reported its readers, failed or was cancelled. */
        val future = CompletableFuture<Unit>()

        init {
            discovery = this
        }

        fun isCancelled(): Boolean = future.isCancelled

        /** Stops the discovery's scope if it was cancelled, else connects the device once the user lets the app use it. */
        suspend fun connectOrFail(usbDevice: UsbDevice?, scope: CoroutineScope) {
            val device = deviceOrFail(usbDevice)
            UsbDeviceCancelCheck(this, scope)(device)
            UsbDeviceConnector(this)(checkUsbPermission(device)).first()
        }

        suspend fun fetchDeviceInfoOrFail(usbDevice: UsbDevice?): ReaderInfo =
            UsbDeviceInfoProvider(this)(deviceOrFail(usbDevice)).first().second

        fun logDeviceInfo(deviceInfo: Pair<UsbDevice?, ReaderInfo>) {
            LOGGER.d("USB device ${deviceInfo.first?.deviceName}: ${deviceInfo.second}")
        }

        /** Fails for a reader whose serial belongs to a device type not used over USB. */
        suspend fun validateDeviceInfo(deviceInfo: Pair<UsbDevice?, ReaderInfo>) {
            UnsupportedReaderFilterFlow(flowOf(deviceOrFail(deviceInfo.first) to deviceInfo.second)).firstOrNull()
                ?: throw TerminalException(
                    TerminalErrorCode.UNSUPPORTED_OPERATION,
                    "Reader ${deviceInfo.second.serial} can't be used over USB"
                )
        }

        suspend fun disconnectDevice(deviceInfo: Pair<UsbDevice?, ReaderInfo>) {
            UsbDeviceDisconnector(this)(deviceOrFail(deviceInfo.first) to deviceInfo.second).first()
        }

        private fun deviceOrFail(usbDevice: UsbDevice?): UsbDevice =
            usbDevice ?: throw TerminalException(TerminalErrorCode.UNEXPECTED_SDK_ERROR, "The USB reader has no device")

        fun notifyDiscoveredReaders(readers: List<Reader>, discoveryMethod: String, handler: Handler) {
            LOGGER.d("$discoveryMethod discovery found ${readers.size} reader(s)")
            handler.post {
                try {
                    listener.onUpdateDiscoveredReaders(readers)
                    future.complete(Unit)
                } catch (e: Exception) {
                    onUnexpectedFailure(e)
                }
            }
        }

        /** Emits the device once the reader on it reports that it connected. */
        fun connect(usbDevice: UsbDevice): Flow<UsbDevice> = callbackFlow {
            val subscription = readerStatusListener.readerConnectObservable.subscribe {
                trySendBlocking(usbDevice)
                close()
            }
            deviceController.startUsbWithDeviceName(usbDevice.deviceName)
            awaitClose { subscription.dispose() }
        }

        /** Emits the pair once the reader reports that it disconnected; the usual disconnect handler waits meanwhile. */
        fun disconnect(deviceInfo: Pair<UsbDevice, ReaderInfo>): Flow<Pair<UsbDevice, ReaderInfo>> = callbackFlow {
            removeReaderDisconnectHandler()
            val subscription = readerStatusListener.readerDisconnectObservable.subscribe {
                trySendBlocking(deviceInfo)
                close()
            }
            deviceController.stopUsb()
            awaitClose {
                subscription.dispose()
                registerReaderDisconnectHandler()
            }
        }

        /** Emits the device with the info its reader reports. */
        fun getDeviceInfo(usbDevice: UsbDevice): Flow<Pair<UsbDevice, ReaderInfo>> = callbackFlow {
            val subscription = readerStatusListener.readerInfoObservable.subscribe {
                trySendBlocking(usbDevice to it)
                close()
            }
            deviceController.getDeviceInfo()
            awaitClose { subscription.dispose() }
        }

        /** The device, once the user lets the app use it; fails if the user refuses. */
        suspend fun checkUsbPermission(usbDevice: UsbDevice): UsbDevice =
            suspendCoroutineUninterceptedOrReturn { continuation ->
                @Suppress("UNCHECKED_CAST")
                checkUsbPermission(usbDevice, CheckUsbPermissionContinuation(this, continuation.intercepted() as Continuation<Any?>))
            }

        /**
         * The permission step as [CheckUsbPermissionContinuation] runs it: with a device it asks the user and
         * suspends, the answer resuming the continuation; resumed (no device), it gives back the answer.
         */
        @JvmName("checkUsbPermissionStep")
        internal fun checkUsbPermission(usbDevice: UsbDevice?, continuation: Continuation<Any?>): Any? {
            if (usbDevice == null) {
                @Suppress("UNCHECKED_CAST")
                return ((continuation as CheckUsbPermissionContinuation).result as Result<Any?>).getOrThrow()
            }
            usbPermissionReceiverManager.register({ continuation.resumeWith(Result.success(it)) }) {
                continuation.resumeWith(
                    Result.failure(
                        TerminalException(
                            TerminalErrorCode.USB_PERMISSION_DENIED,
                            "You must grant Terminal SDK permission to connect to USB reader."
                        )
                    )
                )
            }
            usbPermissionReceiverManager.usbManager.requestPermission(usbDevice, usbPermissionReceiverManager.permissionIntent)
            return COROUTINE_SUSPENDED
        }
    }

    companion object {
        val LOGGER: Log = Log.getLogger(BbposUsbAdapter::class.java)

        /** Readers that are not used over USB: the same as the legacy adapter's. */
        val UNSUPPORTED_USB_DEVICE_TYPE: List<DeviceType> = BbposUsbAdapterLegacy.UNSUPPORTED_USB_DEVICE_TYPE
    }
}
