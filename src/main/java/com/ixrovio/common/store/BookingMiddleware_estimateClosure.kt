/*
 * Constant message supplier for when a ticket was already purchased.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_estimateClosure : () -> String {
    override fun invoke(): String {
        return "Already purchased a ticket, no estimate"
    }
}
