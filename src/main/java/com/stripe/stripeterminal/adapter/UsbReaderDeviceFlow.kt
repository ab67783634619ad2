/*
 * Turns an untyped flow of USB readers into a flow of their devices, wrapping each downstream
 * collector when collection starts.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UsbReaderDeviceFlow(
    private val upstream: Flow<Any?>
) : Flow<UsbDevice> {

    override suspend fun collect(collector: FlowCollector<UsbDevice>) {
        upstream.collect(UsbReaderDeviceCollector(collector))
    }
}
