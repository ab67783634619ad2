/*
 * A custom row view that inflates the history-entry layout into itself on construction and fills
 * it from the HistoryCellsData passed to setHistoryCellsData. Binding always shows the detail
 * section and its divider. It never reads the data's isHeader or isUserView flags.
 */
package com.ixrovio.activities.guestList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.ResourceIds
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.setVisible

@DebugLoggingEnabled(enabled = false)
class HistoryEntryCell : RelativeLayout {

    private lateinit var _data: HistoryCellsData


    private fun _bindDetail(data: HistoryCellsData) {




        findViewById<LinearLayout>(ResourceIds.detail_layout).visibility = View.VISIBLE
        findViewById<View>(ResourceIds.detail_divider).visibility = View.VISIBLE

        findViewById<TextView>(ResourceIds.time_text_view).text = data.time
        // Only null hides the name row. An empty string from the shorter HistoryCellsData
        // constructors keeps it visible: HistoryCellsData("d") shows the localized "by" followed
        // by a space. A null by is hidden even though its text still gets "null" appended.
        findViewById<TextView>(ResourceIds.name_text_view).setVisible(data.by != null)
        findViewById<TextView>(ResourceIds.name_text_view).text = localized(com.ixrovio.library.R.string.by) + " " + data.by
        findViewById<TextView>(ResourceIds.email_text_view).setVisible(data.email != null)
        findViewById<TextView>(ResourceIds.email_text_view).text = data.email
        findViewById<TextView>(ResourceIds.description_text_view).text = data.description

    }


    /**
     * The other three constructors all chain into this one, passing 0 for the missing style
     * values, so the layout is inflated exactly once whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.cell_history_entry, this, true)
    }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0) {}



    fun setHistoryCellsData(historyCellsData: HistoryCellsData) {
        // The stored _data is not read again in this class; binding uses the argument directly.
        _data = historyCellsData
        _bindDetail(historyCellsData)

    }
}
