// Stand-in for the card-reader SDK's ReaderBatteryInfoRequest: what a battery request hands the reader adapter to
// stop the session's battery polling when the reader goes away.
package com.stripe.stripeterminal

internal class ReaderBatteryInfoRequest(private val terminalSession: TerminalSession) : () -> Unit {
    override fun invoke() = terminalSession.endReaderBatteryPolling()
}
