/*
 * Validates merchant tip options into tip configurations, formatting the amount and any fixed tips
 * from minor units into decimal strings with the currency's default fraction digits.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.core.currency.Amount
import com.stripe.core.hardware.tipping.FixedAmountTips
import com.stripe.core.hardware.tipping.InvalidTipConfig
import com.stripe.core.hardware.tipping.PercentageTips
import com.stripe.core.hardware.tipping.TipConfigValidationResult

import java.math.BigDecimal
import java.util.Currency

/**
 * Nulls are dropped first, and bounds are checked before the count, so [0, null] yields
 * TIP_OUT_OF_BOUNDS.
 */
internal fun List<Int?>.processFixedAmountTipOption(
    amount: Amount,
    currency: Currency
): TipConfigValidationResult {
    val tipOptions = filterNotNull()
    tipOptions.forEach {
        if (it < 1) {
            return InvalidTipConfig(InvalidTipConfig.Reason.TIP_OUT_OF_BOUNDS)
        }
    }

    if (tipOptions.size != 3) {
        return InvalidTipConfig(InvalidTipConfig.Reason.THREE_TIP_OPTIONS_EXPECTED)
    }

    return FixedAmountTips(
        currency = currency,
        stringAmount = amount.value.toStringAmount(currency),
        amountTips = tipOptions.map {
            // A tip of 150 in USD, which has 2 fraction digits, becomes "1.50".
            BigDecimal.valueOf(it.toLong())
                .movePointLeft(currency.defaultFractionDigits).toString()
        }
    )
}

/**
 * Here the count is checked first, so [0, null] yields THREE_TIP_OPTIONS_EXPECTED.
 */
internal fun List<Int?>.processPercentageTipOption(
    amount: Amount,
    currency: Currency
): TipConfigValidationResult {
    val tipOptions = filterNotNull()
    if (tipOptions.size != 3) {
        return InvalidTipConfig(InvalidTipConfig.Reason.THREE_TIP_OPTIONS_EXPECTED)
    }

    tipOptions.forEach {
        // Percentages must be within 1..100 inclusive and pass through as whole numbers, so 15
        // becomes "15".
        if (it > 100 || it < 1) {
            return InvalidTipConfig(InvalidTipConfig.Reason.TIP_OUT_OF_BOUNDS)
        }
    }
    return PercentageTips(
        currency = currency,
        stringAmount = amount.value.toStringAmount(currency),
        percentageTips = tipOptions.map {
            BigDecimal.valueOf(it.toLong()).toString()
        }
    )
}

/**
 * toPlainString avoids scientific notation, so 1050 in USD gives "10.50".
 */
private fun Long.toStringAmount(currency: Currency): String {
    return BigDecimal.valueOf(this)
        .movePointLeft(currency.defaultFractionDigits)
        .toPlainString()
}
