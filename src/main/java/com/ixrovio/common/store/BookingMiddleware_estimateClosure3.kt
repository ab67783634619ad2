/*
 * Constant message supplier for clearing the estimate when no quantity is set.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_estimateClosure3 : () -> String {
    override fun invoke(): String {
        return "No quantity, clearing the estimate"
    }
}
