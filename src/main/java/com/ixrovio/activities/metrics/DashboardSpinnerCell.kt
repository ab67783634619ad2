/*
 * Row view for the dashboard spinner that restyles its child views from a
 * DashboardSpinnerMenuData. Each call first resets the row to a plain white title row, with the
 * header, divider and icon hidden. It then adjusts colors, text size and visibility for the data's
 * style. Because of the reset, a reused cell does not keep the settings of the style it showed
 * before.
 */
package com.ixrovio.activities.metrics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ResourceIds
import com.uniiverse.ticketmanager.R

class DashboardSpinnerCell : LinearLayout {

    /**
     * Expects the child views with these ResourceIds to already be inflated inside this cell.
     */
    fun setSpinnerData(data: DashboardSpinnerMenuData) {
        val titleId = ResourceIds.spinnerTitle
        findViewById<TextView>(titleId).text = data.title
        findViewById<TextView>(titleId).textSize = 15F

        val cellId = ResourceIds.spinnerCell
        findViewById<DashboardSpinnerCell>(cellId).setBackgroundColor(ContextCompat.getColor(context, R.color.background_white))
        findViewById<TextView>(titleId).setTextColor(ContextCompat.getColor(context, R.color.common_text_primary))

        // Resets visibility so a cell that last showed a header goes back to the single-title
        // layout.
        findViewById<LinearLayout>(ResourceIds.spinnerTitleLayout).visibility = VISIBLE
        findViewById<LinearLayout>(ResourceIds.headerLayout).visibility = GONE
        findViewById<View>(ResourceIds.headerDivider).visibility = GONE
        findViewById<ImageView>(ResourceIds.spinnerIcon).visibility = GONE

        when (data.style) {

            // Listing title rows use smaller secondary-colored text on a gray background.
            DashboardSpinnerMenuData.CellStyle.TITLE -> {
                findViewById<TextView>(titleId).setTextColor(ContextCompat.getColor(context, R.color.common_text_secondary))
                findViewById<TextView>(titleId).textSize = 14F
                findViewById<DashboardSpinnerCell>(cellId).setBackgroundColor(ContextCompat.getColor(context, com.ixrovio.library.R.color.background_gray))
            }

            // A header hides the single title in favor of the title and subtitle layout and shows
            // the divider below it.
            DashboardSpinnerMenuData.CellStyle.HEADER -> {
                findViewById<LinearLayout>(ResourceIds.spinnerTitleLayout).visibility = GONE
                findViewById<TextView>(ResourceIds.headerTitle).text = data.title
                findViewById<TextView>(ResourceIds.headerSubTitle).text = data.subTitle
                findViewById<LinearLayout>(ResourceIds.headerLayout).visibility = VISIBLE
                findViewById<DashboardSpinnerCell>(cellId).setBackgroundColor(ContextCompat.getColor(context, com.ixrovio.library.R.color.background_toolbar))
                findViewById<View>(ResourceIds.headerDivider).visibility = VISIBLE
            }

            // Select-all and event rows turn gray only when selected, so the chosen row stands out
            // from the white ones.
            DashboardSpinnerMenuData.CellStyle.TIME,
            DashboardSpinnerMenuData.CellStyle.SELECT_ALL -> {
                findViewById<DashboardSpinnerCell>(cellId).setBackgroundColor(if (data.isSelected) ContextCompat.getColor(context, com.ixrovio.library.R.color.background_gray)
                else ContextCompat.getColor(context, R.color.background_white))
            }
        }
    }

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }
}
