/*
 * Returns a fixed log message announcing payment-intent creation after a reader connects.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerConnectReaderClosure3x1 : () -> String { override fun invoke() = "Creating payment intent after connect." }
