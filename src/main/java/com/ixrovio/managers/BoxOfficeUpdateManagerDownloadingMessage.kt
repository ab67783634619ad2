/*
 * Builds a two-line log message giving the download URL of an update and the file name it is
 * written to.
 */
package com.ixrovio.managers

internal class BoxOfficeUpdateManagerDownloadingMessage(private val apkUrl: String,
                                                        private val outputFileName: String): () -> String {
    override fun invoke(): String = "Downloading update from $apkUrl \nTo file: $outputFileName"
}
