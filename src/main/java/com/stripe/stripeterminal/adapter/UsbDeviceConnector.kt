/*
 * Callable wrapper that hands a device to the discovery operation's connect and returns its flow.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.flow.Flow

class UsbDeviceConnector(
    private val operation: BbposUsbAdapter.DiscoverUsbReadersOperation
) {

    suspend operator fun invoke(device: UsbDevice): Flow<UsbDevice> =
        operation.connect(device)
}
