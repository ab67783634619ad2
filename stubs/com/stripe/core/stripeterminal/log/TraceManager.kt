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

    /** A session starts, with the serial number of the reader it is for when there is one. */
    fun startSession(readerSerialNumber: String? = null) {
        sessionId = listOfNotNull(readerSerialNumber, UUID.randomUUID().toString()).joinToString("-")
    }

    fun endSession() {
        sessionId = null
    }
}
