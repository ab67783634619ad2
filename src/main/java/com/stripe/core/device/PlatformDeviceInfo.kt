/*
 * Describes the host device for the rest of the code: its model, versions, serial and system
 * properties, on top of the BBPOS reader fields it inherits.
 */
package com.stripe.core.device

import com.stripe.proto.model.common.HardwareModel

/**
 * Implementers must supply both the platform fields declared here and every BbposDeviceInfo
 * property.
 */
interface PlatformDeviceInfo : BbposDeviceInfo {
  /**
   * Used to provide access to system properties (e.g. device, hardware, model, etc.)
   */
  interface DeviceAttributes {
    /**
     * Returns an empty set of attributes.
     */
    object EmptyDeviceAttributes : DeviceAttributes {
      /**
       * Always returns an empty map, so callers can iterate the result without null checks when a
       * device has no system properties.
       */
      override fun asMap(): Map<String, String> {
        return emptyMap()
      }
    }

    /**
     * Allows access to the underlying attributes as a map.
     * @returns Map<String, String> of all the attributes.
     */
    fun asMap(): Map<String, String>
  }

  /**
   * The [HardwareModel] of the current device.
   */
  val hardwareModel: HardwareModel

  /**
   * The hardware version of the current device.
   */
  val hardwareVersion: String

  /**
   * The name of the current device used by the mainland backend.
   */
  val mainlandDeviceName: String

  /**
   * The serial number of the current device.
   */
  val serialNumber: String

  /**
   * The software version of the current device.
   */
  val softwareVersion: String

  /**
   * Access to system properties (e.g. device, hardware, model, etc.)
   */
  val systemProperties: DeviceAttributes
}
