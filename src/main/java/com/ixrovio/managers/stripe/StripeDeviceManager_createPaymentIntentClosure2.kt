/*
 * Returns a fixed log message for putting off intent creation until the existing intent is
 * cleared.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_createPaymentIntentClosure2 : () -> String { override fun invoke() = "Skipping creating payment intent until existing intent is cleared" }
