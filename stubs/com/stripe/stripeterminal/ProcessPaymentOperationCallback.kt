// Stand-in for the card-reader SDK's ProcessPaymentOperationCallback: through it a processed payment is reported back to the session operation that asked for it. The payment API
// stand-in (resourcerepository.ProxyResourceRepository) hands the answer to the reader itself and returns the
// processed intent, so it only holds what it reports to.
package com.stripe.stripeterminal

internal class ProcessPaymentOperationCallback(private val terminalSession: TerminalSession, private val operation: TerminalSession.ProcessPaymentOperation)
