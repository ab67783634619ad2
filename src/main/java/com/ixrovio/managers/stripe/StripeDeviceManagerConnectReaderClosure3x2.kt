/*
 * Returns a fixed log message reporting that connecting to a reader failed.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerConnectReaderClosure3x2 : () -> String { override fun invoke() = "Failed to connect." }
