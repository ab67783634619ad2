/*
 * Constant message supplier stating that a first name is required.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_validateCheckoutClosure4 : () -> String {
    override fun invoke(): String {
        return "First name required"
    }
}
