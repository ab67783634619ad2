/*
 * Returns a fixed log message for skipping connect because a reader is already connected.
 */
package com.ixrovio.managers.stripe

object StripeDeviceManagerConnectClosure3 : () -> String { override fun invoke() = "Already connected to a reader, skipping reader connect" }
