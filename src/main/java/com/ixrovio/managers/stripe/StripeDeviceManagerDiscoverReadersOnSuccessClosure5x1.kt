/*
 * Returns a fixed log message reporting that reader discovery succeeded.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerDiscoverReadersOnSuccessClosure5x1 : () -> String {
    override fun invoke(): String = "Discover readers success."
}
