/*
 * Returns a fixed log message for putting off processing until the terminal and intent are
 * initialized.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_processClosure1x1 : () -> String {
    override fun invoke(): String = "Skipping process payment intent until terminal and intent are initialized."
}
