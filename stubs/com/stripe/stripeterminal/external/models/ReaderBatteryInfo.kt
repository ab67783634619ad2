// Stand-in for the card-reader SDK's ReaderBatteryInfo (external.models): the reader's battery level
// (0 to 1), its status and whether it is charging, as the reader reports them.
package com.stripe.stripeterminal.external.models

import com.stripe.core.hardware.status.ReaderInfo

class ReaderBatteryInfo(val batteryLevel: Float, val batteryStatus: BatteryStatus, val isCharging: Boolean) {
    companion object {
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
