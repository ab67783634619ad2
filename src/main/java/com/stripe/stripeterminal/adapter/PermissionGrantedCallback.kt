/*
 * Wraps a Continuation as a function of UsbDevice, so a permission-granted callback resumes the
 * waiting coroutine with that device.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class PermissionGrantedCallback(val continuation: Continuation<UsbDevice>) :
    (UsbDevice) -> Unit {

    override fun invoke(device: UsbDevice) {
        continuation.resume(device)
    }
}
