/*
 * Unwraps untyped upstream values into their USB devices for a typed downstream collector.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.Reader
import kotlinx.coroutines.flow.FlowCollector

class UsbReaderDeviceCollector(
    private val unsafeFlow: FlowCollector<UsbDevice>
) : FlowCollector<Any?> {

    /**
     * Values that are not Reader.UsbReader make the cast throw.
     */
    override suspend fun emit(value: Any?) {
        // Emit the reader's USB device, skipping readers without one.
        (value as Reader.UsbReader).device?.let {
            unsafeFlow.emit(it)
        }

    }
}
