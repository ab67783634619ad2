/*
 * Row model for the dashboard spinner in which the constructor chosen fixes the style. The four
 * styles are a listing title row, a select-all row for a listing, a header, and an event row
 * showing its formatted time range.
 */
package com.ixrovio.activities.metrics

import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.getTimeZoneOrDefault
import com.ixrovio.library.managers.ContextManager

class DashboardSpinnerMenuData {

    constructor(title: String) {
        style = CellStyle.TITLE
        this.title = title
    }

    /**
     * The title is the localized select-all text, and the listing title is kept for the header.
     */
    constructor(listing: Listing) {
        val context = ContextManager.getInstance().appContext
        style = CellStyle.SELECT_ALL
        title = context.getString(R.string.dashboard_select_all_time)
        listingId = listing.id
        listingTitle = listing.title
    }

    constructor(title: String?, subTitle: String?) {
        style = CellStyle.HEADER
        this.title = title
        this.subTitle = subTitle
    }

    /**
     * Event rows keep the default TIME style, and the time range is formatted in the listing's
     * time zone or its default.
     */
    constructor(event: Event) {
        title = DateHelper.toDateTimeRangeString(event.start, event.end, event.listing.getTimeZoneOrDefault())
        eventId = event.id
        listingTitle = event.listing?.title
    }

    var isSelected = false
    /**
     * Empty ids mark rows that are neither select-all nor event rows, and the header lookup in
     * DashboardDataHelper relies on this.
     */
    var listingId: String = ""
    var eventId: String = ""
    var style: CellStyle = CellStyle.TIME
        private set
    var title: String? = null
        private set
    var listingTitle: String? = null
        private set
    var subTitle: String? = null
        private set

    /**
     * Has no effect on rows that are not headers.
     */
    fun setHeader(title: String?, subTitle: String?) {
        if (style == CellStyle.HEADER) {
            this.title = title
            this.subTitle = subTitle
        }
    }

    enum class CellStyle {
        TITLE, HEADER, SELECT_ALL, TIME
    }
}
