/*
 * Returns a message that location services are unavailable, with the exception appended.
 */
package com.ixrovio.managers.stripe

internal class StripeDeviceManagerInitializeClosure(val e: Exception) : () -> String {
    override fun invoke(): String = "Location services not available. $e"
}
