/*
 * Base chart marker that inflates the shared marker layout; subclasses write into contentTextView.
 */
package com.ixrovio.activities.metrics

import android.content.Context
import android.widget.TextView
import com.ixrovio.library.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.utils.MPPointF

open class TapMarkerView(context: Context) : MarkerView(
    context,
    R.layout.view_chart_marker,
) {
    protected val contentTextView: TextView = findViewById(R.id.content_text_view)

    override fun getOffset(): MPPointF {
        // Puts the marker's bottom centre on the tapped point: a 100×40 px marker gets offset
        // (-50, -40).
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
