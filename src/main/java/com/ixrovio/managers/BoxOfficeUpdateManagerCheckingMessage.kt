/*
 * Supplies, as a lazy function, the fixed log text announcing an update check.
 */
package com.ixrovio.managers

internal object BoxOfficeUpdateManagerCheckingMessage: () -> String {
    override fun invoke(): String = "Checking for updates"
}
