/*
 * Turns the string table a BBPOS reader reports about itself into a ReaderInfo. Known keys are
 * looked up one by one, and most values pass through as nullable strings. A few values are
 * converted along the way: the battery level, the charging flag and a shortened PIN KSN. The full
 * table is also kept on the result as its raw info.
 */
package com.stripe.core.bbpos

import com.stripe.core.hardware.status.ReaderInfo
import java.util.Hashtable

/**
 * Takes the [Hashtable] of reader info reported by a BBPOS reader and maps values to a [ReaderInfo]
 */
internal class ReaderInfoMaker {

  /**
   * These keys must match the names the reader uses in its info table, because a missing key just
   * leaves the field null.
   */
  companion object {
    private const val BATTERY_PERCENTAGE = "batteryPercentage"
    private const val BOOTLOADER_VERSION = "bootloaderVersion"
    private const val CONFIG_VERSION = "terminalSettingVersion"
    private const val DEVICE_SETTING_VERSION = "deviceSettingVersion"
    private const val EMV_KEY_PROFILE_ID = "emvKeyProfileID"
    private const val FIRMWARE_VERSION = "firmwareVersion"
    private const val HARDWARE_VERSION = "hardwareVersion"
    private const val IS_CHARGING = "isCharging"
    private const val MAC_KEY_PROFILE_ID = "macKeyProfileID"
    private const val PIN_KEY_PROFILE_ID = "pinKeyProfileID"
    private const val PIN_KSN = "pinKsn"
    private const val SERIAL_NUMBER = "serialNumber"
    private const val TRACK_KEY_PROFILE_ID = "trackKeyProfileID"

    /**
     * The caller may pass serialNumberOverride to replace the serial number the reader reports.
     */
    fun fromBbposReader(
      data: Hashtable<String, String>,
      serialNumberOverride: String? = null
    ): ReaderInfo {
      val pinKsn = data[PIN_KSN]
      // A non-numeric value throws NumberFormatException here, while a missing key leaves both
      // battery fields null.
      val batteryPercentage = data[BATTERY_PERCENTAGE]?.toInt()
      // The percentage becomes a fraction, so 85 gives 0.85.
      val batteryLevel = batteryPercentage?.let { level -> level.toFloat() / 100f }
      val unblockBatteryLevel = false
      val configVersion = data[CONFIG_VERSION]
      val deviceSettingVersion = data[DEVICE_SETTING_VERSION]
      val bootloaderVersion = data[BOOTLOADER_VERSION]
      val emvKeyProfileID = data[EMV_KEY_PROFILE_ID]
      val firmwareVersion = data[FIRMWARE_VERSION]
      val hardwareVersion = data[HARDWARE_VERSION]
      val macKeyProfileID = data[MAC_KEY_PROFILE_ID]
      val pinKeyProfileID = data[PIN_KEY_PROFILE_ID]
      // Only the first six characters of the KSN are kept, and a shorter KSN is kept whole, so
      // "1234567890" gives "123456".
      val ksnToSend = pinKsn?.substring(0, Math.min(6, pinKsn.length))
      val serialNumber = serialNumberOverride ?: data[SERIAL_NUMBER]
      val trackKeyProfileID = data[TRACK_KEY_PROFILE_ID]
      // Only the exact text "true" counts as charging, while a missing key or any other value
      // gives false.
      val isCharging = data[IS_CHARGING] == "true"
      return ReaderInfo(
        batteryPercentage = batteryPercentage,
        batteryLevel = batteryLevel,
        terminalSettingVersion = configVersion,
        deviceSettingVersion = deviceSettingVersion,
        bootloaderVersion = bootloaderVersion,
        emvKeyProfileID = emvKeyProfileID,
        firmwareVersion = firmwareVersion,
        hardwareVersion = hardwareVersion,
        macKeyProfileID = macKeyProfileID,
        pinKeyProfileID = pinKeyProfileID,
        pinKsnToSend = ksnToSend,
        serialNumber = serialNumber,
        trackKeyProfileID = trackKeyProfileID,
        unblockBatteryLevel = unblockBatteryLevel,
        isCharging = isCharging,
        rawInfo = data
      )
    }
  }
}
