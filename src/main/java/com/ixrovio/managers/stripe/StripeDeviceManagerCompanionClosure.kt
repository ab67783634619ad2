/*
 * Builds a new StripeDeviceManager each time it is invoked.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerCompanionClosure : () -> StripeDeviceManager {
    override fun invoke(): StripeDeviceManager = StripeDeviceManager()
}
