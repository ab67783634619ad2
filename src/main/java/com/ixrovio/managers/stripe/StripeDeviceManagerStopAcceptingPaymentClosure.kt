/*
 * Returns a fixed message saying that payment acceptance is stopping.
 */
package com.ixrovio.managers.stripe

internal object StripeDeviceManagerStopAcceptingPaymentClosure : () -> String {
    override fun invoke(): String = "Stopping accepting payment."
}
