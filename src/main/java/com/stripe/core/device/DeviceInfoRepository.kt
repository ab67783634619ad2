/*
 * Forwards every device-info property to a wrapped PlatformDeviceInfo, so callers depend on this
 * type while the platform-specific source stays swappable. Each getter reads the wrapped value on
 * every access with no caching, so any change in the source shows up at once.
 */
package com.stripe.core.device

import com.stripe.proto.model.common.HardwareModel

/**
 * Implements the same interface it wraps, so it can be passed anywhere a PlatformDeviceInfo is
 * expected, even to another instance of this class.
 */
class DeviceInfoRepository(private val platformDeviceInfo: PlatformDeviceInfo) :
  PlatformDeviceInfo {
  override val hardwareModel: HardwareModel
    get() = platformDeviceInfo.hardwareModel
  override val hardwareVersion: String
    get() = platformDeviceInfo.hardwareVersion
  override val mainlandDeviceName: String
    get() = platformDeviceInfo.mainlandDeviceName
  override val serialNumber: String
    get() = platformDeviceInfo.serialNumber
  override val softwareVersion: String
    get() = platformDeviceInfo.softwareVersion
  override val systemProperties: PlatformDeviceInfo.DeviceAttributes
    get() = platformDeviceInfo.systemProperties
  /**
   * The BBPOS reader properties from here down are forwarded the same way as the platform
   * properties above.
   */
  override val bootloaderVersion: String
    get() = platformDeviceInfo.bootloaderVersion
  override val configVersion: String
    get() = platformDeviceInfo.configVersion
  override val emvKeyProfileId: String
    get() = platformDeviceInfo.emvKeyProfileId
  override val firmwareVersion: String
    get() = platformDeviceInfo.firmwareVersion
  override val macKeyProfileId: String
    get() = platformDeviceInfo.macKeyProfileId
  override val pinKeyProfileId: String
    get() = platformDeviceInfo.pinKeyProfileId
  override val pinKeysetId: String
    get() = platformDeviceInfo.pinKeysetId
  override val rawReaderData: Map<String, String>
    get() = platformDeviceInfo.rawReaderData
  override val trackKeyProfileId: String
    get() = platformDeviceInfo.trackKeyProfileId
}
