/*
 * Returns a fixed log message for putting off discovery until currency and account type are set.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerDiscoverReadersClosure : () -> String { override fun invoke() = "Skipping discover readers until terminal currency and account type are set."}
