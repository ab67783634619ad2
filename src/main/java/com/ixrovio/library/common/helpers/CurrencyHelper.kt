package com.ixrovio.library.common.helpers

import com.ixrovio.library.R
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.localizedFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats currency values
 */
object CurrencyHelper {
    /**
     * The currency number format
     */
    private val _format = NumberFormat.getCurrencyInstance()

    /**
     * The string which means a price is free
     */
    private val FREE_STRING = localized(R.string.listings_free)

    /**
     * The default currency
     */
    const val DEFAULT = "USD"

    /**
     * Display percent string
     *
     * @param percent The percentage
     *
     * @return The percentage with % as a string
     */
    @JvmStatic
    fun displayPercent(percent: Double): String {
        val percentDouble = percent * 100
        val percentInt = percentDouble.toInt()

        return if (percentInt.compareTo(percentDouble) == 0) {
            "$percentInt%"
        } else {
            String.format("%.1f", percentDouble) + " %"
        }
    }

    /**
     * Converts a value to a string
     *
     * @param value                 The value to convert
     * @param currency              The currency to use
     * @param condensed             If true, no decimal places are shown, otherwise 2
     * @param localize              Used to control price localization like "FREE"
     * @param orMore                If the price is followed by a plus or more
     *
     * @return A string representing the given value
     */
    @JvmStatic
    @JvmOverloads
    fun toCurrencyString(
        value: Double?,
        currency: String?,
        condensed: Boolean,
        localize: Boolean = true,
        orMore: Boolean = false
    ): String {
        if (localize && (value == null || isZero(value))) {
            val text = FREE_STRING
            return if (orMore) localizedFormat(R.string.listings_price_or_more, text) else text
        }

        // Treat a missing value as zero
        val _value = value ?: 0.0

        // Set the decimal places
        _format.minimumFractionDigits = if (condensed) 0 else 2
        _format.maximumFractionDigits = if (condensed) 0 else 2

        if (!currency.isNullOrEmpty()) {
            _format.currency = Currency.getInstance(currency)
        } else {
            _format.currency = NumberFormat.getCurrencyInstance().currency
        }
        val text = _format.format(_value) ?: ""
        return if (orMore) localizedFormat(R.string.listings_price_or_more, text) else text
    }

    /**
     * Converts a value to a string
     *
     * @param value                 The value to convert
     * @param currency              The currency to use
     *
     * @return A string representing the given value
     */
    fun toCurrencyString(value: Int?, currency: String): String {
        if (value == null || value == 0) {
            return FREE_STRING
        }

        val _currency = Currency.getInstance(currency)

        // Set the currency to no decimal places
        _format.minimumFractionDigits = 0
        _format.maximumFractionDigits = 0

        _format.currency = _currency
        return _format.format(value) ?: ""
    }

    /**
     * Tests if the given string is the special free string
     * @param valueString           The value string to test
     * @return If the string is free
     */
    fun isFree(valueString: String): Boolean {
        return valueString.lowercase(Locale.ROOT) == FREE_STRING.lowercase(Locale.ROOT)
    }

    /**
     * Is zero
     * @param value                 The value to check
     * @return If the value is effectively 0
     */
    fun isZero(value: Double): Boolean {
        return value >= -0.009 && value <= 0.009
    }
}
