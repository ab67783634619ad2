/*
 * Asks the device controller for reader info and emits the USB device paired with the first info
 * that is reported, then closes the producer.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

private suspend fun ProducerScope<Pair<UsbDevice, ReaderInfo>>.fetchDeviceInfo(
    adapter: BbposUsbAdapter,
    usbDevice: UsbDevice,
) {
    val fetchDeviceInfoSubscription = adapter.readerStatusListener.readerInfoObservable
        .subscribe {
            // The pair joins the device that was passed in with the info from the event, and close
            // ends the producer after this first one.
            trySendBlocking(usbDevice to it)
            close()
        }

    adapter.deviceController.getDeviceInfo()

    awaitClose {
        fetchDeviceInfoSubscription.dispose()
    }
}
