/*
 * Callable wrapper that delegates to the discovery operation to get a flow pairing the device with
 * its reader info.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import kotlinx.coroutines.flow.Flow

class UsbDeviceInfoProvider(
    private val operation: BbposUsbAdapter.DiscoverUsbReadersOperation
) {

    suspend operator fun invoke(device: UsbDevice): Flow<Pair<UsbDevice, ReaderInfo>> =
        operation.getDeviceInfo(device)
}
