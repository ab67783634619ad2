// Stand-ins for the card-reader SDK's reader connection state (com.stripe.readerconnection).
package com.stripe.readerconnection

import com.stripe.core.hardware.Reader

enum class ConnectionState { NONE, DISCOVERING, CONNECTING, FETCHING_INFO, STARTING_SESSION, DISCONNECTING }

enum class ConnectionType { BLUETOOTH, USB, SERIAL, INTERNET }

/** Where a connection stands: its state, the reader in question and how readers are found. */
data class ConnectionSummary(
    val state: ConnectionState = ConnectionState.NONE,
    val device: Reader? = null,
    val readerClasses: List<Class<out Reader>>? = null,
    val connectionType: ConnectionType? = null,
)
