// Stand-in for the card-reader SDK's ProcessRefundCallback: through it a processed refund is reported back to the terminal session. The payment API
// stand-in (resourcerepository.ProxyResourceRepository) fails before any answer, so it only holds what it reports to.
package com.stripe.stripeterminal

internal class ProcessRefundCallback(private val terminalSession: TerminalSession)
