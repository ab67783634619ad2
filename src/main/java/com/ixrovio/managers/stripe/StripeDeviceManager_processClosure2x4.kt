/*
 * Returns a fixed log message reporting that confirming the payment failed.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_processClosure2x4 : () -> String {
    override fun invoke(): String = "Confirm payment failed."
}
