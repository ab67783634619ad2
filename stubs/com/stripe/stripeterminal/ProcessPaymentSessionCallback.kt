// Stand-in for the card-reader SDK's ProcessPaymentSessionCallback: through it a processed payment is reported back to the terminal session. The payment API
// stand-in (resourcerepository.ProxyResourceRepository) hands the answer to the reader itself and returns the
// processed intent, so it only holds what it reports to.
package com.stripe.stripeterminal

internal class ProcessPaymentSessionCallback(private val terminalSession: TerminalSession)
