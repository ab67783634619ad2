/*
 * Returns a fixed message for skipping startAcceptingPayment when the amount and estimate ID are
 * unchanged.
 */
package com.ixrovio.managers.stripe

internal object StripeDeviceManagerStartAcceptingPaymentClosure3 : () -> String {
    override fun invoke(): String = "Skipping startAcceptingPayment because amount and estimate ID are unchanged"
}
