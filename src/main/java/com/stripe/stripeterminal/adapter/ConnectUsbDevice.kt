/*
 * Starts a USB connection to the given device inside a producer, and emits that device when the
 * reader reports that it connected.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

private suspend fun ProducerScope<UsbDevice>.connectUsbDevice(
    adapter: BbposUsbAdapter,
    usbDevice: UsbDevice,
) {
    val connectSubscription = adapter.readerStatusListener.readerConnectObservable
        .subscribe {
            trySendBlocking(usbDevice)
            // Closing after the first emission ends the producer, and one connect event gives one
            // device.
            close()
        }
    adapter.deviceController.startUsbWithDeviceName(usbDevice.deviceName)

    // The producer stays suspended until close, and the subscription is disposed however the
    // channel ends.
    awaitClose {
        connectSubscription.dispose()
    }
}
