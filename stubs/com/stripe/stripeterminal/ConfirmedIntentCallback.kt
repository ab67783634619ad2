// Stand-in for the card-reader SDK's ConfirmedIntentCallback: through it a confirmed setup intent is reported back to the terminal session. The payment API
// stand-in (resourcerepository.ProxyResourceRepository) fails before any answer, so it only holds what it reports to.
package com.stripe.stripeterminal

internal class ConfirmedIntentCallback(private val terminalSession: TerminalSession)
