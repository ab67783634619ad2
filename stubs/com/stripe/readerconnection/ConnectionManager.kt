// Stand-in for the card-reader SDK's ConnectionManager (com.stripe.readerconnection): where the
// reader connection stands, and the session start and disconnect it passes on to the reader.
package com.stripe.readerconnection

import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConnectionController

class ConnectionManager(private val connectionController: ReaderConnectionController) {
    @Volatile
    var summary: ConnectionSummary = ConnectionSummary()
        private set

    /** Connects the reader, which opens its session. */
    fun startSession(reader: Reader) {
        summary = ConnectionSummary(ConnectionState.STARTING_SESSION, reader)
        connectionController.connect(reader)
    }

    fun startDisconnect(reader: Reader) {
        summary = ConnectionSummary(ConnectionState.DISCONNECTING, reader)
        connectionController.disconnect(reader)
    }

    fun endOperation() {
        summary = ConnectionSummary(device = summary.device.takeIf { summary.state != ConnectionState.DISCONNECTING })
    }
}
