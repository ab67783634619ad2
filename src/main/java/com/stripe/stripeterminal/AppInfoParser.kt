package com.stripe.stripeterminal

import android.content.Context
import android.content.pm.PackageManager

internal class AppInfoParser(
    private val context: Context,
) {
    /**
     * Returns the version name set in the AndroidManifest or an empty String if
     * the package info can't be retrieved.
     */
    internal fun getAppVersion() = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrElse {
        ""
    }

    /**
     * Returns the boolean value of the metaData key, or false if it can't be read.
     */
    internal fun getMetadataBoolean(key: String): Boolean = runCatching {
        context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData?.getBoolean(key) ?: false
    }.getOrDefault(false)

    /**
     * Returns the string value of the metaData key or null if none was found.
     */
    internal fun getMetadataString(key: String): String? = runCatching {
        context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData?.getString(key)
    }.getOrNull()

    internal companion object {
        internal const val IS_REACT_NATIVE_SDK_KEY =
            "com.stripe.stripeterminal.is_react_native"
        internal const val REACT_NATIVE_SDK_VERSION_KEY =
            "com.stripe.stripeterminal.react_native_sdk_version"
        internal const val ENABLE_SHOPIFY_KEY =
            "com.stripe.stripeterminal.enable_shopify_readers"
        internal const val ENABLE_READER_LOGGING_KEY =
            "com.stripe.stripeterminal.enable_reader_logging"
    }
}
