/*
 * Chart marker that shows the tapped entry's y value as a currency string and then lets the base
 * marker finish refreshing.
 */
package com.ixrovio.activities.metrics

import android.content.Context
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

class BarMarkerView(context: Context, currency: String?) :
    TapMarkerView(context) {

    /**
     * A null currency falls back to USD.
     */
    private val currency = currency ?: "USD"

    override fun refreshContent(entry: Entry?, highlight: Highlight?) {

        contentTextView.text = CurrencyHelper.toCurrencyString(entry?.y?.toDouble(), currency, false, false)

        super.refreshContent(entry, highlight)
    }
}
