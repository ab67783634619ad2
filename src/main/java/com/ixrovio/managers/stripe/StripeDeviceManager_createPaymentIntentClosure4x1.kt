/*
 * Returns a fixed log message confirming that a payment intent was created.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_createPaymentIntentClosure4x1 : () -> String { override fun invoke() = "Created payment intent." }
