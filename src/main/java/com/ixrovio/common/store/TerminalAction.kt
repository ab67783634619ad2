/*
 * Defines the actions that terminalReducer handles. Objects stand for steps that carry no data,
 * and classes carry readers, a battery level, a prompt or a failure message; terminalReducer never
 * reads the failure message.
 */
package com.ixrovio.common.store

import com.stripe.stripeterminal.external.models.Reader
import org.rekotlin.Action

sealed class TerminalAction : Action {
    object SetBusy : TerminalAction()
    object SetConnecting : TerminalAction()
    object SetDiscovering : TerminalAction()
    object SetTerminalUpdateInProgress : TerminalAction()
    object SetTerminalUpdateComplete : TerminalAction()
    class SetTerminalDiscoveryFailed(val error: String) : TerminalAction()
    class SetBatteryLevel(val batteryLevel: Float) : TerminalAction()
    class SetDiscoveredReaders(val readers: List<Reader>) : TerminalAction()
    class SetConnected(val reader: Reader?) : TerminalAction()
    class SetTerminalPrompt(val prompt: String) : TerminalAction()
}
