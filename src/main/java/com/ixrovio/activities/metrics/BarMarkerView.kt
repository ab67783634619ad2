package com.ixrovio.activities.metrics

import android.content.Context
import com.ixrovio.library.common.helpers.CurrencyHelper
import k2.g_2
import m2.c_2

class BarMarkerView(context: Context, currency: String?) :
    TapMarkerView(context) {

    private val currency = currency ?: "USD"

    override fun refreshContent(entry: g_2?, highlight: c_2?) {

        contentTextView.text = CurrencyHelper.toCurrencyString(entry?.d(), currency, false, false)

        super.refreshContent(entry, highlight)
    }
}
