/*
 * Forwards downstream the operation's USB permission check result for each upstream value.
 */
package com.stripe.stripeterminal.adapter

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.flow.FlowCollector

class UsbPermissionMapCollector(
    private val unsafeFlow: FlowCollector<Any?>,
    private val operation: BbposUsbAdapter.DiscoverUsbReadersOperation
) : FlowCollector<Any?> {

    /**
     * A value that is not a UsbDevice makes the cast throw ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        // Maps each device to the result of its USB permission check.
        unsafeFlow.emit(operation.checkUsbPermission(value as UsbDevice))
    }
}
