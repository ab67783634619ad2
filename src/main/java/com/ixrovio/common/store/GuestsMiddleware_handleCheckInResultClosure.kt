/*
 * Supplies, when invoked, the fixed message for a null check-in response.
 */
package com.ixrovio.common.store

internal object GuestsMiddleware_handleCheckInResultClosure : () -> String {
    override fun invoke() = "Null check-in response."
}
