package com.ixrovio.activities.metrics

import android.content.Context
import k2.g_2
import m2.c_2
import java.util.Locale

class PieMarkerView(context: Context) : TapMarkerView(context) {
    override fun refreshContent(e: g_2?, highlight: c_2?) {
        val count = e?.d()?.toInt()
        contentTextView.text = String.format(Locale.getDefault(), "%d", count)
        super.refreshContent(e, highlight)
    }
}
