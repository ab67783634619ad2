/*
 * Enumerates the reasons an online authorization attempt may be reported as failed.
 */
package com.stripe.core.paymentcollection

internal enum class OnlineAuthFailureReason {
    DECLINED,
    SCA_NEEDED,
    UNKNOWN_NETWORK_FAILURE
}
