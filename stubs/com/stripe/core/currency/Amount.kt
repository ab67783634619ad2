// Stand-in for the card-reader SDK's money amount (com.stripe.core.currency.Amount): a value in
// minor units with its ISO 4217 currency code.
package com.stripe.core.currency

import java.util.Currency
import java.util.Locale

data class Amount(val value: Long, val currencyCode: String) {
    /** The currency for [currencyCode], or null when the code is not a known currency. */
    val currency: Currency?
        get() = try {
            Currency.getInstance(currencyCode.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            null
        }
}
