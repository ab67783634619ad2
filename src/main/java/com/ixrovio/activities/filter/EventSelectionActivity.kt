/*
 * Lists the events of each listing found for the draft filter as checkable rows grouped under
 * listing headers, and writes the checked event ids back into the filter. loadData builds the rows
 * on a background thread and hands them to EventSelectionAdapter on the main thread. applyFilter
 * later reads the adapter's selected ids, so the rows must have been loaded first for any event to
 * count as selected.
 */
package com.ixrovio.activities.filter

import android.os.Bundle
import com.uniiverse.ticketmanager.R
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.getDateString
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.entities.getTimeZoneOrDefault
import com.ixrovio.library.data.models.FilterViewModel
import java.util.ArrayList

class EventSelectionActivity :
    BaseFilterRecyclerActivity<EventSelectionHeaderViewHolder, EventSelectionViewHolder>() {

    override val filterTitle: String
        get() = getString(com.ixrovio.library.R.string.by_time_title)

    override val adapter: FilterItemAdapter<EventSelectionHeaderViewHolder, EventSelectionViewHolder>
        get() {
            return eventAdapter
        }

    private val eventAdapter = EventSelectionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_listing_selection)
        super.onCreate(savedInstanceState)
    }

    override fun loadData() {
        // The ids are read before the background work starts; a null value means the draft filter
        // does not restrict events, so every event starts checked.
        val selectedEventIds = draftFilter.selectedEventIds
        val filterNotSet = selectedEventIds == null
        runOnBackgroundThread {
            val eventsList = ArrayList<SelectableFilterItem>()
            ListingTable.getListings(draftFilter).forEach { listing ->
                val events = EventTable.getEvents(draftFilter, listing.id)
                // Listings with no events under this filter get no header, so no empty groups
                // appear.
                if (events.isNotEmpty()) {
                    // Header rows carry the listing id rather than an event id and always start
                    // unselected.
                    eventsList.add(
                        SelectableFilterItem(
                            id = listing.id,
                            title = listing.title ?: "",
                            date = listing.getDateString(filterType),
                            selected = false,
                            isHeader = true
                        )
                    )
                    events.forEach { event ->
                        eventsList.add(
                            SelectableFilterItem(
                                id = event.id,
                                title = listing.title ?: "",
                                date = dateTimeRangeString(event, listing),
                                selected = if (filterNotSet) {
                                    true
                                } else {
                                    (selectedEventIds?.contains(event.id) == true)
                                }
                            )
                        )
                    }
                }
            }

            runOnMainThread {
                adapter.setFilterItems(eventsList)
            }
        }
    }

    /**
     * Only the selected event ids change; every other field is copied from the given filter.
     */
    override fun applyFilter(filter: FilterViewModel): FilterViewModel {
        return filter.copy(selectedEventIds = adapter.getSelectedFilterIds())
    }

    private fun dateTimeRangeString(event: Event, listing: Listing): String {
        val start = event.start
        val end = event.end
        // An event missing either its start or its end shows no time text; otherwise the range is
        // formatted in the listing's time zone.
        if (start == null || end == null) return ""
        return DateHelper.toDateTimeRangeString(
            start,
            end,
            listing.getTimeZoneOrDefault(),
        )
    }
}
