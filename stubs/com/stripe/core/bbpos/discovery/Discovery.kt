// Stand-ins for the card-reader SDK's BBPOS reader discovery (com.stripe.core.bbpos.discovery): USB
// readers from the USB manager, Bluetooth readers from a BLE scan or the BBPOS device's own scan;
// each discovery reports the readers found to the reader status listener.
package com.stripe.core.bbpos.discovery

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.hardware.usb.UsbManager
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.hardware.DiscoveryController
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.status.ReaderStatusListener
import com.stripe.core.time.Clock
import com.stripe.readerconnection.ConnectionType
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BbposUsbDiscoveryController(
    private val dispatcher: CoroutineDispatcher,
    private val readerStatusListener: ReaderStatusListener,
    private val usbManager: UsbManager,
) : DiscoveryController {
    override fun discover(readerClasses: List<Class<out Reader>>, connectionType: ConnectionType) {
        CoroutineScope(dispatcher).launch {
            val readers = usbManager.deviceList.values.map { Reader.UsbReader(it) }
            readerStatusListener.handleReaderDiscovery(readers.toSet())
        }
    }
}

/** Lets the BBPOS device scan for Bluetooth readers itself. */
class BbposBluetoothDiscoveryController(private val bbposDeviceController: BbposDeviceController) : DiscoveryController {
    override fun discover(readerClasses: List<Class<out Reader>>, connectionType: ConnectionType) {
        bbposDeviceController.startBTScan(null, SCAN_TIMEOUT_SECONDS)
    }

    private companion object {
        const val SCAN_TIMEOUT_SECONDS = 60
    }
}

/** Scans for Bluetooth LE readers and reports the ones it recognises. */
class BbposBluetoothScanner(
    private val dispatcher: CoroutineDispatcher,
    private val readerStatusListener: ReaderStatusListener,
    private val scannerProvider: Provider<BluetoothLeScanner>,
) {
    private val found = LinkedHashSet<Reader>()

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val reader = Reader.BluetoothReader.fromBluetoothDeviceOrNull(result.device) ?: return
            CoroutineScope(dispatcher).launch {
                synchronized(found) { found += reader }
                readerStatusListener.handleReaderDiscovery(synchronized(found) { found.toSet() })
            }
        }
    }

    @Suppress("MissingPermission")
    fun start() {
        synchronized(found) { found.clear() }
        scannerProvider.get().startScan(callback)
    }

    @Suppress("MissingPermission")
    fun stop() {
        scannerProvider.get().stopScan(callback)
    }
}

/** Discovers Bluetooth readers with the BLE scanner, stopping an earlier scan first. */
class DefaultBluetoothDiscoveryController(
    private val bluetoothScanner: BbposBluetoothScanner,
    private val readerStatusListener: ReaderStatusListener,
    private val clock: Clock,
) : DiscoveryController {
    override fun discover(readerClasses: List<Class<out Reader>>, connectionType: ConnectionType) {
        bluetoothScanner.stop()
        bluetoothScanner.start()
    }
}
