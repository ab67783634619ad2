/*
 * Callable wrapper that passes a USB device to the operation's getDeviceInfo and returns whatever
 * that call produces.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

/**
 * Function reference to [BbposUsbAdapterLegacy.DiscoverUsbReadersOperation.getDeviceInfo].
 */
internal class GetDeviceInfoReference(private val receiver: BbposUsbAdapterLegacy.DiscoverUsbReadersOperation) {
  suspend operator fun invoke(it: UsbDevice) = receiver.getDeviceInfo(it)
}
