/*
 * Returns a fixed log message for putting off intent creation until a positive amount is given.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_createPaymentIntentClosure3 : () -> String { override fun invoke() = "Skipping creating payment intent until a positive amount is specified" }
