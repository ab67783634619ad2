/*
 * Callable wrapper passing a device and reader info pair to the discovery operation's disconnect,
 * returning the resulting flow.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import kotlinx.coroutines.flow.Flow

class UsbDeviceDisconnector(
    private val operation: BbposUsbAdapter.DiscoverUsbReadersOperation
) {

    suspend operator fun invoke(pair: Pair<UsbDevice, ReaderInfo>): Flow<Pair<UsbDevice, ReaderInfo>> =
        operation.disconnect(pair)
}
