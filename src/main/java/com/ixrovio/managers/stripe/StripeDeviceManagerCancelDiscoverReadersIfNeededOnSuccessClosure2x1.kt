/*
 * Returns a fixed log message confirming that reader discovery was cancelled.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerCancelDiscoverReadersIfNeededOnSuccessClosure2x1 : ()-> String { override fun invoke() = "Cancelled discovery." }
