/*
 * Checks, for each USB device, whether discovery was cancelled and cancels the given scope if so;
 * the device value itself is unused.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class UsbDeviceCancelCheck(
    private val operation: BbposUsbAdapter.DiscoverUsbReadersOperation,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke(value: UsbDevice) {
        if (operation.isCancelled()) {
            scope.cancel()
        }
    }
}
