/*
 * Returns a fixed log message about skipping connect and discovering readers.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerConnectClosure2 : () -> String { override fun invoke() = "Skipping connect and discovering readers" }
