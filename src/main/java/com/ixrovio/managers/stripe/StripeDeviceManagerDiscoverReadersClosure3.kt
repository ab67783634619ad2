/*
 * Returns a fixed log message for skipping discovery while a reader is connected.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerDiscoverReadersClosure3 : () -> String { override fun invoke() = "Skipping discover readers while a reader is connected." }
