/*
 * Builds a log message for a failed discovery cancellation, putting the exception's string form
 * into the text.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.models.TerminalException

class StripeDeviceManagerCancelDiscoverReadersIfNeededOnFailureClosure2x1(private val e: TerminalException)  : () -> String {
    override fun invoke(): String = "Failed to cancel discovery. Error: $e"
}
