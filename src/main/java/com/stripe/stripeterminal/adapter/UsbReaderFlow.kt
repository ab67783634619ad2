/*
 * Turns a flow of readers into a flow of USB devices. Each collected reader is cast to a USB
 * reader, and its device is forwarded only when it is not null.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import com.stripe.core.hardware.Reader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the [UsbDevice] of each [Reader.UsbReader], skipping readers without a device.
 */
internal class UsbReaderFlow(
  private val upstream: Flow<Reader>
) : Flow<UsbDevice> {

  override suspend fun collect(collector: FlowCollector<UsbDevice>) {
    upstream.collect(Collector(collector))
  }

  private class Collector<T>(
    private val downstream: FlowCollector<UsbDevice>
  ) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      // A reader that is not a Reader.UsbReader makes this cast throw and ends collection.
      val definedStripeReaderDetails = (value as Reader.UsbReader).device
      definedStripeReaderDetails?.let { downstream.emit(it) }
    }
  }
}
