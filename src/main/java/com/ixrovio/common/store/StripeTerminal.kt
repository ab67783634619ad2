/*
 * Holds the card reader state: battery level, whether the reader is idle, the current card prompt
 * and a connection phase. The discovered, connected and updating phases carry their readers.
 */
package com.ixrovio.common.store

import com.stripe.stripeterminal.external.models.Reader

data class StripeTerminal(
    val batteryLevel: Float = 0.toFloat(),
    val isIdle: Boolean = true,
    val cardPrompt: String = "",
    val connectionState: ConnectionState = ConnectionState.Disconnected
) {
    sealed class ConnectionState {
        object Disconnected : ConnectionState()
        object Discovering : ConnectionState()
        class Discovered(val readers: List<Reader>) : ConnectionState()
        object Connecting : ConnectionState()
        class Connected(val reader: Reader) : ConnectionState()
        class Updating(val reader: Reader) : ConnectionState()
    }
}
