/*
 * Returns a fixed log message saying that automatic reader connection was skipped.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerConnectClosure : () -> String { override fun invoke() = "Skipping auto-connect readers" }
