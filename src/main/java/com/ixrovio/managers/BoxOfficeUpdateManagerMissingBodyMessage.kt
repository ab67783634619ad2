/*
 * Fixed message for a bodiless version-check response, as a () -> String.
 */
package com.ixrovio.managers

internal object BoxOfficeUpdateManagerMissingBodyMessage: () -> String {
    override fun invoke(): String = "Version check response has no body"
}
