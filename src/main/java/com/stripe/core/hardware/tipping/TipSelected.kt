package com.stripe.core.hardware.tipping

/**
 * Object represents the result wherein user selected tip amount correctly
 */
data class TipSelected(val tipsAmount: Long) : TipSelectionResult()
