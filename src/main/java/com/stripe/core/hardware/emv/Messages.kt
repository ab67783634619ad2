package com.stripe.core.hardware.emv

object Messages {
    /**
     * Approve in response to online authentication.
     */
    const val ONLINE_AUTHENTICATION_RESPONSE_APPROVE = "8A023030"

    /**
     * Decline offline after a problem with online authentication.
     */
    const val UNABLE_TO_GO_ONLINE_DECLINE_OFFLINE = "8A023035"

    /**
     * Unknown failure occurred in the Application process after a problem with
     * online authentication.
     */
    const val ONLINE_AUTHENTICATION_UNKNOWN_FAILURE = "8A025A33"
}
