/*
 * Callable wrapper that passes a USB device to the operation's connect and returns that call's
 * result.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice

/**
 * Function reference to [BbposUsbAdapterLegacy.DiscoverUsbReadersOperation.connect].
 */
internal class ConnectReference(private val receiver: BbposUsbAdapterLegacy.DiscoverUsbReadersOperation) {
  suspend operator fun invoke(it: UsbDevice) = receiver.connect(it)
}
