/*
 * Returns a fixed log message reporting that collecting the payment failed.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_collectPaymentAndConfirmClosure3x1 : () -> String {
    override fun invoke(): String = "Collect payment failed."
}
