/*
 * Returns a fixed log message for collecting payment on an intent that does not need it.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_collectPaymentAndConfirmClosure2 : ()->String {
    override fun invoke(): String = "Collecting payment when intent doesn't need it."
}
