/*
 * Returns a fixed log message saying that cancelling reader discovery was skipped.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerCancelDiscoverReadersIfNeededClosure : () -> String { override fun invoke() = "Skipping cancel discover readers." }
