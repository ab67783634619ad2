/*
 * Returns a fixed log message for ignoring a duplicate request to discover readers.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerDiscoverReadersClosure2 : () -> String { override fun invoke() = "Skipping duplicate discover readers." }
