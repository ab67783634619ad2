package com.stripe.core.hardware.tipping

/**
 * Object represents the result where user skips or does not enter a tip amount
 */
object NoTipSelected : TipSelectionResult() {
    override fun toString(): String = this::class.java.simpleName
}
