/*
 * Constant message supplier reporting that the credit card data is valid.
 */
package com.ixrovio.common.store

internal object BookingMiddleware_validateCheckoutClosure6 : () -> String {
    override fun invoke(): String {
        return "Credit card data is valid."
    }
}
