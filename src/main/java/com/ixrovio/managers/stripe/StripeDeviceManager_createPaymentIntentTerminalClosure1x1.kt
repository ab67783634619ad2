/*
 * Returns a fixed log message for putting off intent creation until a reader is connected.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManager_createPaymentIntentTerminalClosure1x1 : () -> String { override fun invoke() = "Skipping creating payment intent until reader is connected" }
