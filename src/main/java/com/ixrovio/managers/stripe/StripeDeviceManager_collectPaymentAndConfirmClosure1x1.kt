/*
 * Returns a fixed log message warning of payment collection before the terminal or intent exists.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_collectPaymentAndConfirmClosure1x1 : () -> String {
    override fun invoke(): String = "Attempting to attach a source before terminal or intent are initialized."
}
