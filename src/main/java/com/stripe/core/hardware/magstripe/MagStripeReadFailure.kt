/*
 * A failed stripe read result, either BAD_SWIPE or MSR_FAILURE, built only within this module.
 */
package com.stripe.core.hardware.magstripe

data class MagStripeReadFailure internal constructor(val failureType: FailureType) : MagStripeReadResult() {
    enum class FailureType {
        BAD_SWIPE,
        MSR_FAILURE,
    }
}
