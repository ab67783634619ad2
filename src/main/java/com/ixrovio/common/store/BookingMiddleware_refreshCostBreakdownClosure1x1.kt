/*
 * Builds a message with the captured ticket's estimate ID; a null ticket prints null.
 */
package com.ixrovio.common.store

import com.ixrovio.library.data.entities.Ticket

internal class BookingMiddleware_refreshCostBreakdownClosure1x1(val ticket: Ticket?) : () -> String {
    override fun invoke(): String {
        return "Received new estimate ID: " + ticket?.estimateId
    }
}
