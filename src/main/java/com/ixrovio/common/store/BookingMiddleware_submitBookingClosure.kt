/*
 * Constant message supplier for a booking submission lacking required information.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_submitBookingClosure : () -> String {
    override fun invoke(): String {
        return "Could not find required info for booking submission request."
    }
}
