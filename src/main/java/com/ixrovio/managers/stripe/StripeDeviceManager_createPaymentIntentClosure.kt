/*
 * Returns a fixed log message for putting off intent creation until payment acceptance starts.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_createPaymentIntentClosure : () -> String { override fun invoke() = "Skipping creating payment intent until accepting payment" }
