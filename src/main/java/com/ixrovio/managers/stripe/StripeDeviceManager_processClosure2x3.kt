/*
 * Returns a fixed log message saying that the charge ID must be sent to the backend for capture.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_processClosure2x3 : () -> String {
    override fun invoke(): String = "You must send this charge ID to your backend to capture the charge."
}
