/*
 * Constant message supplier for when no activity is set to launch checkout.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_validateCheckoutClosure7x1 : () -> String {
    override fun invoke(): String {
        return "No activity set to launch Square checkout."
    }
}
