/*
 * Supplies, as a lazy function, the fixed log text for a failed APK install.
 */
package com.ixrovio.managers

internal object BoxOfficeUpdateManagerInstallFailedMessage: () -> String {
    override fun invoke(): String = "Failed to install APK."
}
