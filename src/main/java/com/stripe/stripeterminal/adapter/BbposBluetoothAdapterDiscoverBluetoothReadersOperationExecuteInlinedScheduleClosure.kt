package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.external.models.TerminalException
import java.util.TimerTask

/**
 * Reports a scan timeout to the adapter if the discovery operation has not finished when the timer fires.
 */
class BbposBluetoothAdapterDiscoverBluetoothReadersOperationExecuteInlinedScheduleClosure(
    private val operation: BbposBluetoothAdapter.DiscoverBluetoothReadersOperation,
    private val adapter: BbposBluetoothAdapter
) : TimerTask() {
    override fun run() {
        if (operation.future.isDone) return

        adapter.onFailure(
            TerminalException(
                TerminalException.TerminalErrorCode.BLUETOOTH_SCAN_TIMED_OUT,
                "Bluetooth scan timed out"
            )
        )
    }
}
