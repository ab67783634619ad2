// Stand-in for the card-reader SDK's TraceManager: the trace and session ids that requests carry
// so that one user action can be followed across calls.
package com.stripe.core.stripeterminal.log

import java.util.UUID

class TraceManager {
    @Volatile
    var sessionId: String? = null
        private set

    /** A fresh id for each action traced. */
    val traceId: String
        get() = UUID.randomUUID().toString()

    fun startSession() {
        sessionId = UUID.randomUUID().toString()
    }

    fun endSession() {
        sessionId = null
    }
}
