/*
 * Maps each TerminalAction to a new StripeTerminal state. The when has no else, so every new
 * TerminalAction subclass needs a branch here. Busy, connecting, discovering and updating mark the
 * reader as not idle. Results such as discovery, connection or update completion mark it idle
 * again.
 */
package com.ixrovio.common.store

fun terminalReducer(action: TerminalAction, state: StripeTerminal): StripeTerminal {
    return when (action) {
        TerminalAction.SetBusy -> state.copy(
            isIdle = false
        )
        TerminalAction.SetConnecting -> state.copy(
            isIdle = false,
            connectionState = StripeTerminal.ConnectionState.Connecting
        )
        TerminalAction.SetDiscovering -> state.copy(
            isIdle = false,
            connectionState = StripeTerminal.ConnectionState.Discovering
        )
        is TerminalAction.SetTerminalDiscoveryFailed -> state.copy(
            isIdle = true,
            connectionState = StripeTerminal.ConnectionState.Disconnected
        )
        is TerminalAction.SetDiscoveredReaders -> state.copy(
            isIdle = true,
            connectionState = StripeTerminal.ConnectionState.Discovered(action.readers)
        )
        is TerminalAction.SetConnected -> {
            // A null reader means disconnection: the battery resets to 0 and the phase becomes
            // Disconnected. A connected reader with no battery level also stores 0.
            if (action.reader == null) {
                state.copy(
                    batteryLevel = 0.toFloat(),
                    isIdle = true,
                    connectionState = StripeTerminal.ConnectionState.Disconnected
                )
            } else {
                state.copy(
                    batteryLevel = action.reader.batteryLevel ?: 0.toFloat(),
                    isIdle = true,
                    connectionState = StripeTerminal.ConnectionState.Connected(action.reader)
                )
            }
        }
        // Only a Connected reader can enter Updating, and it keeps the same reader; in any other
        // phase the state is returned unchanged. Example: Connected(r) becomes Updating(r) with
        // isIdle false.
        TerminalAction.SetTerminalUpdateInProgress -> if (state.connectionState is StripeTerminal.ConnectionState.Connected) {
            state.copy(
                isIdle = false,
                connectionState = StripeTerminal.ConnectionState.Updating((state.connectionState as StripeTerminal.ConnectionState.Connected).reader)
            )
        } else {
            state
        }
        // The reverse step: Updating(r) returns to Connected(r) with isIdle true, and any other
        // phase is ignored.
        TerminalAction.SetTerminalUpdateComplete -> if (state.connectionState is StripeTerminal.ConnectionState.Updating) {
            state.copy(
                isIdle = true,
                connectionState = StripeTerminal.ConnectionState.Connected((state.connectionState as StripeTerminal.ConnectionState.Updating).reader)
            )
        } else {
            state
        }
        is TerminalAction.SetBatteryLevel -> state.copy(
            batteryLevel = action.batteryLevel
        )
        is TerminalAction.SetTerminalPrompt -> state.copy(
            cardPrompt = action.prompt
        )
    }
}
