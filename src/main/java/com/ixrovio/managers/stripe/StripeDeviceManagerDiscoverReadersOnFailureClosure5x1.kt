/*
 * Returns a fixed log message reporting that reader discovery failed.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerDiscoverReadersOnFailureClosure5x1 : () -> String { override fun invoke(): String = "Failed to discover readers."}
