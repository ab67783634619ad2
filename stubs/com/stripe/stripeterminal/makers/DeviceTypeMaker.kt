// Stand-in for the card-reader SDK's DeviceTypeMaker (com.stripe.stripeterminal.makers): a reader's model
// from the prefix of its serial number.
package com.stripe.stripeterminal.makers

import com.stripe.core.hardware.Reader
import com.stripe.stripeterminal.external.models.DeviceType

object DeviceTypeMaker {
    fun fromSerial(serial: String): DeviceType =
        DeviceType.entries.firstOrNull { type -> type.serialPrefixes.any { serial.startsWith(it) } } ?: DeviceType.UNKNOWN

    /** By the USB device's serial number, which is unknown (and the model too) until the app may use the device. */
    fun fromUsbReader(usbReader: Reader.UsbReader): DeviceType =
        runCatching { usbReader.device?.serialNumber }.getOrNull()?.let { fromSerial(it) } ?: DeviceType.UNKNOWN
}
