/*
 * Callable applied per USB device that ignores the device and cancels the given scope once the
 * discovery operation reports itself cancelled.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Cancels [scope] if the [operation] has been cancelled.
 */
internal class CancelIfStopped(
  private val operation: BbposUsbAdapterLegacy.DiscoverUsbReadersOperation,
  private val scope: CoroutineScope
) {
  suspend operator fun invoke(it: UsbDevice) {
    if (operation.isCancelled) {
      scope.cancel()
    }
  }
}
