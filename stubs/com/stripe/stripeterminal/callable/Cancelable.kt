// Stand-in for the card-reader SDK's internal Cancelable (com.stripe.stripeterminal.callable): what the app is
// handed to cancel a terminal session operation; cancelling asks the operation to stop.
package com.stripe.stripeterminal.callable

import com.stripe.stripeterminal.TerminalSession
import com.stripe.stripeterminal.external.callable.Callback

internal class Cancelable(private val operation: TerminalSession.CancelableOperation) :
    com.stripe.stripeterminal.external.callable.Cancelable {
    override fun cancel(callback: Callback) = operation.startCancel(callback)
}
