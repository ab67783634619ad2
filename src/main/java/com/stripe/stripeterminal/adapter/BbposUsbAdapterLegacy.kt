/*
 * Turns the reader's callback-style events into suspend functions and single-value flows for USB
 * discovery. A permission request suspends until the OS answers. Connect, device-info and
 * disconnect each subscribe to a reader status observable, then issue one controller command, then
 * emit one value and close. All of them use adapter state from the base class: the permission
 * callbacks, the status listener, the device controller and the discovery future. A separate timer
 * reports a timeout failure if that future is still unfinished.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.core.stripeterminal.log.Log
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionManager
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerupdate.UpdateClient
import com.stripe.readerupdate.UpdateInstaller
import com.stripe.readerupdate.UpdateManager
import com.stripe.stripeterminal.ConnectionTokenManager
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.UsbPermissionReceiverManager
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import com.stripe.stripeterminal.transaction.TransactionStateMachine
import io.reactivex.Scheduler
import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Bbpos USB device adapter for Legacy readers.
 */
internal class BbposUsbAdapterLegacy(
    internal val apiClient: ApiClient,
    updateClient: UpdateClient,
    internal val connectionTokenManager: ConnectionTokenManager,
    sessionTokenManager: SessionTokenManager,
    scheduler: Scheduler,
    dispatcher: CoroutineDispatcher,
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
    deviceController: BbposDeviceController,
    usbPermissionReceiver: UsbPermissionReceiverManager,
    featureFlagsRepository: FeatureFlagsRepository,
    readerUpdateController: BbposReaderUpdateController,
    readerInfoController: ReaderInfoController,
    applicationInformation: ApplicationInformation,
) : BaseBbposUsbDeviceAdapter(
    updateClient, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager,
    configListener, emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener,
    updateInstaller, statusManager, transactionStateMachine, settingsRepository, deviceController,
    usbPermissionReceiver, featureFlagsRepository, readerUpdateController, readerInfoController
) {

    /**
     * Discovers readers attached over USB.
     */
    inner class DiscoverUsbReadersOperation {
        /** Set once the discovery is cancelled. */
        @Volatile
        var isCancelled: Boolean = false

        /**
         * Reports a failure to the adapter if discovery hasn't finished after [timeout] milliseconds.
         */
        fun execute(timeout: Long) {
            // The task runs once, on the timer's own background thread, after the delay. For
            // example, timeout 10000 checks the future ten seconds after execute is called.
            val timer = Timer()
            timer.schedule(timeout) {
                timer.cancel()
                // A future that has already completed makes this a no-op, so a finished discovery
                // never reports a timeout.
                if (!future.isDone) {
                    onFailure(
                        TerminalException(
                            TerminalErrorCode.USB_DISCOVERY_TIMED_OUT,
                            "Usb discovery timed out"
                        )
                    )
                }
            }
        }

        /**
         * Receive USB permission from the OS and resume the coroutine.
         */
        suspend fun checkUsbPermission(device: UsbDevice): UsbDevice {
            // Both callbacks are stored on the adapter, so whichever permission result arrives
            // later resumes this coroutine. Only one of them may fire, because resuming the same
            // continuation twice throws IllegalStateException.
            val permissionCheckResult = suspendCoroutine<UsbDevice> { continuation ->
                // Resumes suspended coroutine with UsbDevice object
                requestPermissionCallback = continuation::resume
                // Resumes suspended coroutine by throwing exception
                permissionDeniedCallback = {
                    continuation.resumeWithException(
                        TerminalException(
                            TerminalErrorCode.USB_PERMISSION_DENIED,
                            "You must grant Terminal SDK permission to connect to USB reader."
                        )
                    )
                }
                // this triggers SDK to show OS prompt for permission
                usbManager.requestPermission(device, permissionIntent)
            }
            return permissionCheckResult
        }

        /**
         * Starts the USB connection and emits the device once the reader reports it is connected.
         */
        fun connect(usbDevice: UsbDevice): Flow<UsbDevice> = callbackFlow {
            // The subscription is made before USB is started, so a connect event raised right away
            // is still caught. One device is emitted and then the flow closes.
            val connectDisposable = readerStatusListener.readerConnectObservable.subscribe {
                trySendBlocking(usbDevice)
                close()
            }
            val deviceName: String = usbDevice.deviceName
            deviceController.startUsbWithDeviceName(deviceName)
            awaitClose { connectDisposable.dispose() }
        }

        /**
         * Stops the USB connection and emits the given pair once the reader reports it is disconnected.
         * The regular disconnect handler is suspended meanwhile and registered again on close.
         */
        fun disconnect(usbDeviceWithDeviceInfo: Pair<UsbDevice, ReaderInfo>): Flow<Pair<UsbDevice, ReaderInfo>> =
            callbackFlow {
                // The regular handler is detached first, so the disconnect event caused by stopUsb
                // reaches only this flow's subscription.
                removeReaderDisconnectHandler()

                val disconnectDisposable =
                    readerStatusListener.readerDisconnectObservable.subscribe {
                        trySendBlocking(usbDeviceWithDeviceInfo)
                        close()
                    }
                deviceController.stopUsb()
                // This block runs whether the flow closed itself or the collector cancelled.
                // Either way the subscription is released and the regular handler is registered
                // again.
                awaitClose {
                    disconnectDisposable.dispose()
                    registerReaderDisconnectHandler()
                }
            }

        /**
         * Connects the device once the OS lets the app use it, reads its info and disconnects it again.
         */
        fun getDeviceInfo(usbDevice: UsbDevice?, scope: CoroutineScope): Flow<Pair<UsbDevice, ReaderInfo?>> = flow {
            if (usbDevice != null) {
                val connected = connect(checkUsbPermission(usbDevice)).first()
                emit(disconnect(getDeviceInfo(connected).first()).first())
            }
        }

        /**
         * Requests the reader info and emits it together with the device.
         */
        fun getDeviceInfo(usbDevice: UsbDevice): Flow<Pair<UsbDevice, ReaderInfo>> = callbackFlow {
            val getDeviceInfoDisposable = readerStatusListener.readerInfoObservable.subscribe {
                // Each info event is paired with the device passed in, giving the result this flow
                // emits.
                trySendBlocking(usbDevice to it)
                close()
            }
            deviceController.getDeviceInfo()
            awaitClose { getDeviceInfoDisposable.dispose() }
        }

        fun onUpdateDiscoveredReaders(returnList: List<Reader>) {
            // A new scope is created per call, with no parent to cancel it. Anything the listener
            // throws goes to onUnexpectedFailure instead of escaping the coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    listener.onUpdateDiscoveredReaders(returnList)
                } catch (ex: Exception) {
                    onUnexpectedFailure(ex)
                }
            }
        }
    }

    companion object {
        val LOGGER: Log = Log.getLogger(BbposUsbAdapterLegacy::class.java)

        /** Readers that are not used over USB. */
        val UNSUPPORTED_USB_DEVICE_TYPE = listOf(DeviceType.CHIPPER_1X, DeviceType.WISECUBE)
    }
}
