/*
 * Classifies the host device by its manufacturer and, for BBPOS units, by a serial-number prefix,
 * and computes the result only once before reusing it.
 */
package com.stripe.core.device

class ClientDeviceTypeParser(buildWrapper: BuildWrapper) {
  /**
   * Evaluated on first read and then fixed, so the serial is only fetched at that moment and later
   * build changes are not seen.
   */
  val clientDeviceType: ClientDeviceType by lazy { getClientDeviceType(buildWrapper) }

  private fun getClientDeviceType(buildWrapper: BuildWrapper): ClientDeviceType {
    return when {
      buildWrapper.manufacturer.equals(SunmiManufacturer, ignoreCase = true) ->
        ClientDeviceType.SUNMI_WHISTLER

      // Only the manufacturer match ignores case; the prefix checks are case-sensitive, so a
      // serial such as STRS7ABC gives S7, while strs7abc falls through to UNKNOWN.
      buildWrapper.manufacturer.equals(BBPOSManufacturer, ignoreCase = true) -> {
        val serialNumber = buildWrapper.serial
        when {
          serialNumber.startsWith(GenericWPEModelPrefix) -> ClientDeviceType.WISE_POS_E
          serialNumber.startsWith(S7ModelPrefix) -> ClientDeviceType.S7
          serialNumber.startsWith(ShopifyEtnaModelPrefix) -> ClientDeviceType.ETNA
          else -> ClientDeviceType.UNKNOWN
        }
      }

      else -> ClientDeviceType.UNKNOWN
    }
  }

  companion object {
    const val BBPOSManufacturer = "BBPOS"
    const val SunmiManufacturer = "SUNMI"

    const val ShopifyEtnaModelPrefix = "WTH11"
    const val S7ModelPrefix = "STRS7"
    const val GenericWPEModelPrefix = "WSC51"
  }
}
