/*
 * Holds constants for the update check: a version-file URL template with one %s slot, the JSON
 * keys read from that file, and a property name.
 */
@file:JvmName("BoxOfficeUpdateManagerKt")

package com.ixrovio.managers

// Constants

internal const val VERSION_URL_FORMAT = "https://s3.amazonaws.com/ios-distributions.vendor.example/%s/android_app_version.json"
internal const val KEY_VERSION = "latestVersion"
internal const val KEY_DOWNLOAD = "updateUrl"
internal const val KEY_FORCE = "force"
internal const val UPDATE_URL_FORMAT_PROPERTY = "boxoffice.updateUrlFormat"
