/*
 * Enumerates kinds of online authorization, with UNKNOWN alongside two named kinds.
 */
package com.stripe.core.paymentcollection

internal enum class OnlineAuthType {
    UNKNOWN,
    CONFIRMATION,
    SECOND_GEN_AC
}
