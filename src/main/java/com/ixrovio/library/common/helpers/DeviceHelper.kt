package com.ixrovio.library.common.helpers

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.FileProvider
import com.ixrovio.library.managers.ContextManager
import java.io.File
import java.text.DecimalFormat

/**
 * DeviceHelper is meant to determine properties about this instance of
 * the app that relate to the device.
 */
class DeviceHelper {
    companion object {
        /**
         * Gets battery level.
         * @return Battery level string.
         */
        fun getBatteryLevel(): String? {
            val batteryIntent = ContextManager.instance.appContext
                .registerReceiver(null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return null

            val level = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
               .toDouble()

            var batteryPct = if (level >= 0 && scale > 0) (level / scale) else -1.0

            if (batteryPct <= 0)
                return null

            batteryPct = (batteryPct * 100)

            val decimalFormat = "#,##0"
            return DecimalFormat(decimalFormat).format(batteryPct)
        }

        /**
         * Email result.
         * @param attachment            File to send.
         * @param recipient             Email to send to
         * @param versionName           App version.
         */
        fun getEmailFileIntent(attachment: File, recipient: String, versionName: String): Intent {
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", recipient, null))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BoxOffice Activity Log")
            emailIntent.putExtra(
                Intent.EXTRA_TEXT, "\n\n\n\n" +
                        "________________________________" + "\n" +
                        " App Version: ${versionName}" +
                        if (isEnterprise()) " Enterprise" else "")
            // A content URI from the app's file provider, with read access granted through the clip
            val context = ContextManager.instance.appContext
            val attachmentUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", attachment)
            emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri)
            emailIntent.clipData = ClipData.newRawUri("", attachmentUri)
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return Intent.createChooser(emailIntent, "Send Activity Log")
        }

        /**
         * Are we on an enterprise device?
         * @return if device is enterprise, true/false.
         */
        fun isEnterprise(): Boolean {
            if ("store".contains("enterprise", true)) return true

            return hasScanningHardware()
        }

        /**
         * Does the device have a scanner?
         * @return if device has scanner or not.
         */
        fun hasScanningHardware(): Boolean {
            return forceEnterpriseJanam ||
                    (Build.BRAND.contains("janam", true))
        }

        // Force true for enterprise janam
        var forceEnterpriseJanam: Boolean = false

        /**
         * Force-set device type
         */
        fun overrideDeviceType(isEnterprise: Boolean) {
            this.forceEnterpriseJanam = isEnterprise
        }

        /**
         * Is non-enterprise store app installed?
         * @param context The context
         * @return return true if app installed
         */
        fun nonEnterpriseAppInstalled(context: Context): Boolean {
            val packageManager = context.packageManager
            return try {
                packageManager.getPackageInfo("com.uniiverse.ticketmanager", PackageManager.GET_ACTIVITIES)
                true
            } catch (ex: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
