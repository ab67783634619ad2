// Stand-in for the card-reader SDK's ConnectionManager (com.stripe.readerconnection): where the
// reader connection stands, and the discovery, connection, session start and disconnect it passes on
// to the reader.
package com.stripe.readerconnection

import com.stripe.core.hardware.DiscoveryController
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConnectionController
import com.stripe.core.hardware.emv.KernelController

class ConnectionManager(
    private val discoveryController: DiscoveryController,
    private val connectionController: ReaderConnectionController,
    private val kernelController: KernelController,
) {
    @Volatile
    var summary: ConnectionSummary = ConnectionSummary()
        private set

    fun startDiscovery(readerClasses: List<Class<out Reader>>, connectionType: ConnectionType) {
        summary = ConnectionSummary(ConnectionState.DISCOVERING, readerClasses = readerClasses, connectionType = connectionType)
        discoveryController.discover(readerClasses, connectionType)
    }

    fun startConnect(reader: Reader) {
        summary = ConnectionSummary(ConnectionState.CONNECTING, reader)
        connectionController.connect(reader)
    }

    /** Opens the connected reader's session. */
    fun startSession(reader: Reader) {
        summary = ConnectionSummary(ConnectionState.STARTING_SESSION, reader)
        kernelController.startSession(reader)
    }

    fun startDisconnect(reader: Reader) {
        summary = ConnectionSummary(ConnectionState.DISCONNECTING, reader)
        connectionController.disconnect(reader)
    }

    fun endOperation() {
        summary = ConnectionSummary(device = summary.device.takeIf { summary.state != ConnectionState.DISCONNECTING })
    }
}
