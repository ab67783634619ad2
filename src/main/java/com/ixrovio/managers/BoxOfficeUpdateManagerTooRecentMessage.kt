/*
 * Supplies the fixed log text for skipping an update that comes too soon after the previous one.
 */
package com.ixrovio.managers

internal object BoxOfficeUpdateManagerTooRecentMessage: () -> String {
    override fun invoke(): String = "Too recent after previous update, skipping update."
}
