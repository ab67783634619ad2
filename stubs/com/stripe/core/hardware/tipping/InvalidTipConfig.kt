// Stand-in for the card-reader SDK's InvalidTipConfig: a tipping configuration the reader cannot
// show, with the reason.
package com.stripe.core.hardware.tipping

data class InvalidTipConfig(val reason: Reason) : TipConfigValidationResult() {
    enum class Reason { NULL_TIP_CONFIG, TIP_OUT_OF_BOUNDS, THREE_TIP_OPTIONS_EXPECTED }
}
