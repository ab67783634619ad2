/*
 * Constant message supplier for when no activity can present an error.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_handleValidateSetActivityClosure1x1 : () -> String {
    override fun invoke(): String {
        return "Activity not available to present error"
    }
}
