/*
 * Wraps a flow of USB device and reader info pairs so that collecting it routes every pair through
 * a filtering collector. That collector forwards a pair downstream only when the reader serial
 * starts with none of the prefixes of any unsupported device type.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.status.ReaderInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters out devices whose serial starts with a prefix of an unsupported device type
 * (see [BbposUsbAdapterLegacy.UNSUPPORTED_USB_DEVICE_TYPE]).
 */
internal class ReadersCollector(
  private val upstream: Flow<Pair<UsbDevice, ReaderInfo>>
) : Flow<Pair<UsbDevice, ReaderInfo>> {

  override suspend fun collect(collector: FlowCollector<Pair<UsbDevice, ReaderInfo>>) {
    upstream.collect(Filter(collector))
  }

  private class Filter<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
      val deviceInfo = value as Pair<UsbDevice, ReaderInfo>

      // A null serial gives a null startsWith result, which is not equal to true, so that pair is
      // kept. For example, serial "AB12" against prefix "AB" is dropped.
      val hasUnsupportedDevice =
        BbposUsbAdapterLegacy.UNSUPPORTED_USB_DEVICE_TYPE.any { usbDeviceType ->
          usbDeviceType.serialPrefixes.any { serial -> deviceInfo.second.serial?.startsWith(serial) == true }
        }

      if (!hasUnsupportedDevice) {
        downstream.emit(value)
      }
    }
  }
}
