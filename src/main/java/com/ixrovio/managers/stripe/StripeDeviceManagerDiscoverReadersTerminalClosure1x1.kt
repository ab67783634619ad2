/*
 * Returns a fixed log message for putting off discovery until the terminal is initialized.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerDiscoverReadersTerminalClosure1x1 : () -> String { override fun invoke() = "Skipping discover readers until terminal is initialized" }
