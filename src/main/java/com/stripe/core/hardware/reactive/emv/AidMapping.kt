/*
 * Holds a fixed table keyed first by device type and then by settings version. Each pair of keys
 * leads to an inner map from identifier strings to four-digit code strings.
 */
package com.stripe.core.hardware.reactive.emv

class AidMapping {
    companion object {
        private val INTERNAL_MAPPING = mapOf(
            "bbpos_wisepos_e" to mapOf(
                "SZZZ_SG_v2" to mapOf(
                    "A0000000031010" to "0001",
                    "A00000002501" to "0002",
                    "A0000001523010"  to "0003",
                    "A0000000041010"  to "0004"
                ),
                "SZZZ_Generic_v4" to mapOf(
                    "A0000000031010" to "0001",
                    "A00000002501" to "0002",
                    "A0000001523010"  to "0003",
                    "A0000000041010"  to "0004"
                )
            )
        )

        fun FetchMapping(mainlandDeviceType: String, deviceSettingVersion: String): Map<String, String>? {
            // An unknown device type gives null before the version lookup runs, and an unknown
            // version also gives null.
            return INTERNAL_MAPPING[mainlandDeviceType]?.get(deviceSettingVersion)
        }
    }
}
