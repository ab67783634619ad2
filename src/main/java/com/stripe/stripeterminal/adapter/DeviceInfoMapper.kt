/*
 * Wraps a flow of USB devices so that each collected device is handed to the discovery operation's
 * checkUsbPermission. Whatever that call returns is emitted downstream, one call per device, in
 * upstream order.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [UsbDevice] through
 * [BbposUsbAdapterLegacy.DiscoverUsbReadersOperation.checkUsbPermission] and emits the result.
 */
internal class DeviceInfoMapper(
  private val upstream: Flow<UsbDevice>,
  private val operation: BbposUsbAdapterLegacy.DiscoverUsbReadersOperation
) : Flow<UsbDevice> {

  override suspend fun collect(collector: FlowCollector<UsbDevice>) {
    upstream.collect(Mapper(collector, operation))
  }

  private class Mapper<T>(
    private val downstream: FlowCollector<UsbDevice>,
    private val operation: BbposUsbAdapterLegacy.DiscoverUsbReadersOperation
  ) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      // T is unchecked here, so the cast relies on the upstream actually emitting UsbDevice
      // values.
      val usbDevice = value as UsbDevice
      // The upstream emit suspends until checkUsbPermission returns, so the next device waits for
      // this one.
      downstream.emit(operation.checkUsbPermission(usbDevice))
    }
  }
}
