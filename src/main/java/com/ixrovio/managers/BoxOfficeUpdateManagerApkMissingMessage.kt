/*
 * Builds a log message naming the absolute path of the missing APK file each time it is invoked.
 */
package com.ixrovio.managers

import java.io.File

internal class BoxOfficeUpdateManagerApkMissingMessage(private val apkFile: File): () -> String {
    override fun invoke(): String = "APK file missing: ${apkFile.absoluteFile}"
}
