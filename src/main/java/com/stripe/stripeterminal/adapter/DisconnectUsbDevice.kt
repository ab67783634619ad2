/*
 * Stops USB inside a producer and emits the given device and reader-info pair when the reader
 * reports that it disconnected, then closes.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

private suspend fun ProducerScope<Pair<UsbDevice, ReaderInfo>>.disconnectUsbDevice(
    adapter: BbposUsbAdapter,
    usbDevice: Pair<UsbDevice, ReaderInfo>,
) {
    // The usual disconnect handler is removed for this requested stop. It is registered again in
    // awaitClose, however the channel closes.
    adapter.removeReaderDisconnectHandler()
    val disconnectSubscription =
        adapter.readerStatusListener.readerDisconnectObservable
            .subscribe {
                trySendBlocking(usbDevice)
                close()
            }
    adapter.deviceController.stopUsb()

    awaitClose {
        disconnectSubscription.dispose()
        adapter.registerReaderDisconnectHandler()
    }
}
