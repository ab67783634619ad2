package com.stripe.core.hardware.tipping

import java.util.Currency

/**
 *  Tip configuration indicating that the user will be prompted to select from fixed amount tips.
 *
 * @param currency Currency that will be used for tipping.
 * @param stringAmount Amount used in tip calculation.
 * @param amountTips List of fixed amount tips that will be presented to the user.
 */
data class FixedAmountTips(
    val currency: Currency,
    val stringAmount: String,
    val amountTips: List<String>
) : TipConfigValidationResult()
