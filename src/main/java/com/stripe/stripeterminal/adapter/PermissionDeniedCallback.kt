/*
 * Wraps a Continuation as a no-argument function for the permission-denied path, so the waiting
 * coroutine resumes with a failure instead of a device.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

private class PermissionDeniedCallback(val continuation: Continuation<UsbDevice>) :
    () -> Unit {

    override fun invoke() {
        // The suspended caller sees this as a thrown TerminalException with code
        // USB_PERMISSION_DENIED.
        continuation.resumeWithException(
            TerminalException(
                TerminalErrorCode.USB_PERMISSION_DENIED,
                "You must grant Terminal SDK permission to connect to USB reader."
            )
        )
    }
}
