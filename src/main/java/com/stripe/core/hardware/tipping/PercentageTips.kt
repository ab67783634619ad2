package com.stripe.core.hardware.tipping

import java.util.Currency

/**
 *  Tip configuration indicating that the user will be able to select from percentage tips.
 *
 * @param currency Currency that will be used for tipping.
 * @param stringAmount Amount used in tip calculation
 * @param percentageTips List of fixed percentage tips that will be presented to user.
 */
data class PercentageTips(
    val currency: Currency,
    val stringAmount: String,
    val percentageTips: List<String>
) : TipConfigValidationResult()
