/*
 * Supplies the fixed log text for a version file that lacks its version field.
 */
package com.ixrovio.managers

internal object BoxOfficeUpdateManagerVersionFieldMissingMessage: () -> String {
    override fun invoke(): String = "Version file missing version field"
}
