/*
 * Callable wrapper that hands a whole device and reader info pair to the operation's disconnect
 * and returns whatever that call produces.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo

/**
 * Function reference to [BbposUsbAdapterLegacy.DiscoverUsbReadersOperation.disconnect].
 */
internal class DisconnectReference(private val receiver: BbposUsbAdapterLegacy.DiscoverUsbReadersOperation) {
  suspend operator fun invoke(it: Pair<UsbDevice, ReaderInfo>) = receiver.disconnect(it)
}
