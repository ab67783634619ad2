/*
 * Constant message supplier for clearing the estimate without event or listing.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_estimateClosure2x1 : () -> String {
    override fun invoke(): String {
        return "No event or listing, clearing the estimate"
    }
}
