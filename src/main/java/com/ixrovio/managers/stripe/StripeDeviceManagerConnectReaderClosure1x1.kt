/*
 * Returns a fixed log message for putting off connect until the terminal and reader are set.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerConnectReaderClosure1x1 : () -> String { override fun invoke() = "Skipping connect until terminal and reader are set." }
