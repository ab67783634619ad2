// Stand-in for the card-reader SDK's ReaderBatteryInfo (com.stripe.stripeterminal.external.models):
// the battery level, status and charging state a reader reported.
package com.stripe.stripeterminal.external.models

import com.stripe.core.hardware.status.ReaderInfo

class ReaderBatteryInfo(
    val batteryLevel: Float,
    val batteryStatus: BatteryStatus,
    val isCharging: Boolean,
) {
    companion object {
        /** The battery part of a reader's info; the status follows the level (below 5% critical, below 20% low). */
        @JvmStatic
        fun fromReaderInfo(info: ReaderInfo): ReaderBatteryInfo {
            val level = info.batteryLevel ?: info.batteryPercentage?.let { it / 100f }
            val status = when {
                level == null -> BatteryStatus.UNKNOWN
                level < 0.05f -> BatteryStatus.CRITICAL
                level < 0.2f -> BatteryStatus.LOW
                else -> BatteryStatus.NOMINAL
            }
            return ReaderBatteryInfo(level ?: 0f, status, info.isCharging)
        }
    }
}
