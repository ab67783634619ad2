package com.ixrovio.activities.metrics

import android.content.Context
import android.widget.TextView
import com.ixrovio.library.R
import j2.h_2
import q2.e_2

open class TapMarkerView(context: Context) : h_2(
    context,
    R.layout.view_chart_marker,
) {
    protected val contentTextView: TextView = findViewById(R.id.content_text_view)

    override fun getOffset(): e_2 {
        return e_2(-(width / 2).toFloat(), -height.toFloat())
    }
}
