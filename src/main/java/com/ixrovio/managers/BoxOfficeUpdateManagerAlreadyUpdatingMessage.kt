/*
 * Supplies, as a lazy function, the fixed log text for skipping an overlapping update.
 */
package com.ixrovio.managers

internal object BoxOfficeUpdateManagerAlreadyUpdatingMessage: () -> String {
    override fun invoke(): String = "Already updating, skipping update"
}
