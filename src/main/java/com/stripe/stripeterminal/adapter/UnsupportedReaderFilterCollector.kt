/*
 * Passes a USB device and reader info pair downstream only when the reader's serial starts with
 * none of the serial prefixes listed for any unsupported device type.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import kotlinx.coroutines.flow.FlowCollector

class UnsupportedReaderFilterCollector(
    private val unsafeFlow: FlowCollector<Pair<UsbDevice, ReaderInfo>>
) : FlowCollector<Pair<UsbDevice, ReaderInfo>> {

    override suspend fun emit(value: Pair<UsbDevice, ReaderInfo>) {
        // Filter out unsupported devices
        val isSupported = !BbposUsbAdapter.UNSUPPORTED_USB_DEVICE_TYPE.any { deviceType ->
            val prefixes = deviceType.serialPrefixes
            prefixes.any { prefix ->
                value.second.serial?.startsWith(prefix) == true
            }
        }

        if (isSupported) {
            unsafeFlow.emit(value)
        }
    }
}
