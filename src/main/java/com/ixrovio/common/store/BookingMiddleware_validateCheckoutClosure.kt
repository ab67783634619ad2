/*
 * Constant message supplier stating that an email or phone is required.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_validateCheckoutClosure : () -> String {
    override fun invoke(): String {
        return "Email/Phone required"
    }
}
