/*
 * Constant message supplier stating that a last name is required.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_validateCheckoutClosure5 : () -> String {
    override fun invoke(): String {
        return "Last name required"
    }
}
