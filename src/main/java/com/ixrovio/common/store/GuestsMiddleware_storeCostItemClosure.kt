/*
 * Supplies, when invoked, the message for a cost item that was not written because it has no rate.
 */
package com.ixrovio.common.store

internal object GuestsMiddleware_storeCostItemClosure : () -> String {
    override fun invoke() =
        "Skipped writing cost item because it has no rate (either doesn't belong to the admin user or is in the past)."
}
