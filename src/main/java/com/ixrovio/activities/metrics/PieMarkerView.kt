/*
 * Pie-chart marker that shows the tapped slice's value as a whole number, placed by TapMarkerView.
 */
package com.ixrovio.activities.metrics

import android.content.Context
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import java.util.Locale

class PieMarkerView(context: Context) : TapMarkerView(context) {
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // toInt truncates toward zero, so a value of 3.9 shows as 3.
        val count = e?.y?.toInt()
        contentTextView.text = String.format(Locale.getDefault(), "%d", count)
        super.refreshContent(e, highlight)
    }
}
