/*
 * Returns a fixed log message reporting that creating the payment intent failed.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_createPaymentIntentClosure4x2 : () -> String { override fun invoke() = "Failed to create payment intent." }
