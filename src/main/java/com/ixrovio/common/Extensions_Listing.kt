/*
 * Builds a listing's date text from the date range of its next upcoming event. It appends a count
 * of further timeslots, limited by the event ids selected in the global store's filter of the
 * given type. It falls back to a no-dates string.
 */
package com.ixrovio.common

import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.timeZoneOrDefault
import com.ixrovio.library.managers.ContextManager

// TODO: This shouldn't be accessing Redux, but
// taking instead a set of filter ids (or the filters themselves) as an argument
fun Listing.getDateString(filterType: FilterType): String {
    val context = ContextManager.getInstance().appContext

    // This default is returned whenever there is no upcoming event, or its range, start or end is
    // null.
    var result: String = context.getString(R.string.format_listing_no_dates)

    val eventTable = EventTable
    eventTable.getNextUpcomingEvent(id)?.dateRange?.also { timeSlotRange ->
        timeSlotRange.start?.also { start ->
            timeSlotRange.end?.also { end ->
                result = DateHelper.toDateTimeRangeString(start, end, timeZoneOrDefault)

                // The store state is cast to BoxOffice; any other state type throws here.
                val filter = (BoxOfficeApp.store.state as BoxOffice).filters.getFilter(filterType)
                val selectedEventIds = filter.selectedEventIds

                val eventIds = listOf(id)
                // One is subtracted for the event already shown: a count of 3 appends the plural
                // text with 2, a count of 2 appends the singular text, and 1 or 0 appends nothing.
                val eventsCount = eventTable.countEventsByListingIds(eventIds, selectedEventIds) - 1

                if (eventsCount > 1) {
                    result += " + ${context.getString(
                            R.string.other_time_slots,
                            eventsCount)}"
                } else if (eventsCount == 1) {
                    result += " + ${context.getString(
                            R.string.other_time_slot_singular,
                            eventsCount)}"
                }
            }
        }
    }

    return result
}
