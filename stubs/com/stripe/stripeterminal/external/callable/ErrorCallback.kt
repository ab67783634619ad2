// Stand-in for the card-reader SDK's ErrorCallback (external.callable): told why an operation failed; each
// operation's callback adds how it ended well.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.TerminalException

interface ErrorCallback {
    fun onFailure(e: TerminalException)
}
