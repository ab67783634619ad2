/*
 * Wraps an upstream flow so each collector gets only pairs that pass the unsupported-reader check,
 * filtering lazily within every new upstream collection.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnsupportedReaderFilterFlow(
    private val upstream: Flow<Pair<UsbDevice, ReaderInfo>>
) : Flow<Pair<UsbDevice, ReaderInfo>> {

    override suspend fun collect(collector: FlowCollector<Pair<UsbDevice, ReaderInfo>>) {
        upstream.collect(UnsupportedReaderFilterCollector(collector))
    }
}
