/*
 * Fixed message for a failed version check, as a () -> String.
 */
package com.ixrovio.managers

internal object BoxOfficeUpdateManagerFailureMessage: () -> String {
    override fun invoke(): String = "Version check failed"
}
