/*
 * Returns a fixed message for skipping startAcceptingPayment when fields are missing.
 */
package com.ixrovio.managers.stripe

internal object StripeDeviceManagerStartAcceptingPaymentClosure1x1 : () -> String {
    override fun invoke(): String = "Skipping startAcceptingPayment, missing fields."
}
