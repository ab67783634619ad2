/*
 * Supplies, when invoked, the fixed message for an invalid history entry.
 */
package com.ixrovio.common.store

internal object GuestsMiddleware_setRemoteCheckInClosure1x1 : () -> String {
    override fun invoke() = "Invalid history entry"
}
