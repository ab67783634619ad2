/*
 * Builds an object holding the config, firmware and key profile versions from a string table of
 * reader data. The private constructor leaves parseFromRawData as the only way to create one.
 */
package com.stripe.stripeterminal.internal.models

import java.util.Hashtable

/**
 * Target versions parsed from raw reader data.
 */
internal class ReaderTargetVersion private constructor(
    val configVersion: String?,
    val firmwareVersion: String?,
    val keyProfileName: String?
) {
    companion object {
        /**
         * The config version is read from the terminalSettingVersion key, not from a key named
         * after the field.
         */
        private const val CONFIG_VERSION = "terminalSettingVersion"
        private const val FIRMWARE_VERSION = "firmwareVersion"
        private const val KEY_PROFILE_NAME = "keyProfileName"

        /**
         * A key missing from the table gives null for that field rather than an error.
         */
        internal fun parseFromRawData(data: Hashtable<String, String>): ReaderTargetVersion {
            return ReaderTargetVersion(
                data[CONFIG_VERSION],
                data[FIRMWARE_VERSION],
                data[KEY_PROFILE_NAME]
            )
        }
    }
}
