/*
 * Constant message supplier, prefixed NEVER, stating that email or phone is required.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_validateCheckoutClosure2 : () -> String {
    override fun invoke(): String {
        return "NEVER: Email/Phone required"
    }
}
