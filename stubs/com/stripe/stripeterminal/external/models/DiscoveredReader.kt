// Stand-in for the card-reader SDK's Reader constructor that discovery uses (com.stripe.stripeterminal.external.models):
// a reader found on a USB device, with the info it reported (serial number, firmware version) when it was read.
package com.stripe.stripeterminal.external.models

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo

fun Reader(
    deviceType: DeviceType,
    locationStatus: LocationStatus,
    device: UsbDevice?,
    location: Location? = null,
    readerInfo: ReaderInfo? = null,
): Reader = Reader(
    deviceType = deviceType,
    serialNumber = readerInfo?.serial,
    softwareVersion = readerInfo?.firmwareVersion,
    locationStatus = locationStatus,
    location = location,
    usbDevice = device,
)

/** The same reader as the coordinator-based USB discovery names it: [underlyingReader] is its USB device. */
fun Reader(
    deviceType: DeviceType,
    locationStatus: LocationStatus,
    location: Location? = null,
    readerInfo: ReaderInfo? = null,
    underlyingReader: UsbDevice?,
): Reader = Reader(deviceType, locationStatus, underlyingReader, location, readerInfo)
