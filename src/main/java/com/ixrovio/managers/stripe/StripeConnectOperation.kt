/*
 * Connects to a Bluetooth reader at the location chosen in StripeDeviceManager, showing connecting
 * and connected status messages. The connected reader is recorded in the SDK success callback, and
 * finishWork turns that into a Result delivered on the main thread. Failures pass the
 * TerminalException through. The supplied listener is handed to the SDK for reader events during
 * the connection.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.BluetoothReaderListener
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.ixrovio.library.R
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.managers.StatusManager

class StripeConnectOperation(
    terminal: Terminal,
    private val reader: Reader,
    private val listener: BluetoothReaderListener,
    private val _completion: (Result<Reader>) -> Unit
) : StripeOperation(terminal) {
    /**
     * This is set only on a successful connect. finishWork uses it to decide between success and
     * failure.
     */
    var _connectedReader: Reader? = null

    override fun beginWork() {
        StatusManager.getInstance().presentStatus(localized(R.string.stripe_terminal_connecting))

        // The location must already be selected, because a null value makes !! throw before any
        // connection attempt.
        val locationId = StripeDeviceManager.getInstance().selectedReaderLocationId!!
        terminal.connectBluetoothReader(
            reader,
            ConnectionConfiguration.BluetoothConnectionConfiguration(locationId),
            listener,
            object : ReaderCallback {
                override fun onSuccess(reader: Reader) {
                    logDebug(this) { "Connected reader: ${reader.serialNumber}" }
                    StatusManager.getInstance().presentStatus(localized(R.string.stripe_terminal_connected))
                    _connectedReader = reader
                    finishWork(null, false)
                }

                // No failure status is shown here. The error reaches the caller only through the
                // completion's Result.
                override fun onFailure(e: TerminalException) {
                    finishWork(e, false)
                }
            }
        )
    }

    /**
     * A reader recorded in _connectedReader gives success. Otherwise the result is the given
     * error, or "Unknown error" when there is none. The completion runs on the main thread, then
     * the base class finishes.
     */
    override fun finishWork(e: Throwable?, operationWasTerminal: Boolean) {
        val result = _connectedReader?.let {
            Result.success(it)
        } ?: Result.failure(e ?: Throwable("Unknown error"))

        runOnMainThread {
            _completion(result)
        }

        super.finishWork(e, operationWasTerminal)
    }
}
