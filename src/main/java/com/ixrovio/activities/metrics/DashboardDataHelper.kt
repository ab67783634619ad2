/*
 * Builds the flat row list for the dashboard spinner from the events EventTable returns, grouping
 * them by listing and ordering the groups by each group's first event start. Each group yields a
 * title row, a select-all row when it has more than one event, and one row per event, and a header
 * row goes in front of them all. The header is also kept in the shared dashboardMenuHeader field.
 * As a side effect, securityMap is refilled with a mapping from event id to listing id.
 */
package com.ixrovio.activities.metrics

import android.text.TextUtils
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.library.data.entities.Event

class DashboardDataHelper {

    companion object {

        @JvmField
        var dashboardMenuHeader: DashboardSpinnerMenuData? = null

        val securityMap = HashMap<String, String>()

        @JvmStatic
        fun buildDashboardSpinnerData(listingId: String?, timeslotId: String?): List<DashboardSpinnerMenuData> {

            val data = ArrayList<DashboardSpinnerMenuData>()

            val events = EventTable.getEvents()

            val listingEvents = HashMap<String, ArrayList<Event>>()

            // Cleared on each call so the map holds only the events of this build.
            securityMap.clear()

            // construct listings to events map
            for (event in events) {

                val listingId = event.listing?.id

                // Events without a listing are left out of both the groups and securityMap.
                if (listingId == null)
                    continue

                var events2 = listingEvents[listingId]

                if (events2 == null) {
                    events2 = ArrayList()
                    listingEvents[listingId] = events2
                }

                events2.add(event)

                securityMap[event.id] = listingId
            }

            // sort listings by their first event date
            val groups = listingEvents.keys.sortedWith(Comparator { s1, s2 ->

                val e1 = listingEvents[s1]?.get(0)
                val e2 = listingEvents[s2]?.get(0)

                when {
                    e2 == null -> 0
                    e1?.start?.before(e2.start) == true -> -1
                    e1?.start?.after(e2.start) == true -> 1
                    else -> 0
                }
            })

            var group1: Event? = null
            var hSelected: String? = null
            var selected: String? = null

            for (groupListingId in groups) {

                val timeslots = listingEvents[groupListingId]

                // Every list built above holds at least one event, so no group built there is
                // skipped here.
                if (timeslots?.get(0) == null)
                    continue

                val timeslot = timeslots.first()

                // Remembers the first group in sorted order so its title can head the leading
                // header row.
                if (group1 == null) {
                    group1 = timeslot
                }

                val title = timeslot?.listing?.title ?: ""

                // add listing header
                data.add(DashboardSpinnerMenuData(title))

                val listing = timeslot?.listing

                // A single-event group gets no select-all row, so its listing can only be picked
                // through its event row.
                if (timeslots.size > 1 && listing != null) {
                    val viewData = DashboardSpinnerMenuData(listing)
                    // Compares against the listingId argument, not the loop variable of the
                    // earlier loop. On a match, this row's titles become the header text unless a
                    // later match overwrites them.
                    if (!listingId.isNullOrEmpty() &&
                            (listingId?.contentEquals(viewData.listingId) ?: false)) {
                        viewData.isSelected = true
                        hSelected = viewData.listingTitle
                        selected = viewData.title
                    }
                    data.add(viewData)
                }

                for (event in timeslots) {
                    // add timeslot
                    val viewData = DashboardSpinnerMenuData(event)
                    // Event matches work the same way, and the last matching row wins hSelected
                    // and selected.
                    if (!timeslotId.isNullOrEmpty() &&
                            (timeslotId?.contentEquals(viewData.eventId) ?: false)) {
                        viewData.isSelected = true
                        hSelected = viewData.listingTitle
                        selected = viewData.title
                    }
                    data.add(viewData)
                }
            }

            // header
            if (group1 != null) {
                var title: String? = group1?.listing?.title ?: ""
                var title2: String? = ""

                // The header starts with the first group's title and an empty subtitle.
                val viewData = DashboardSpinnerMenuData(title, title2)

                // add the first header
                data.add(0, viewData)

                // Finds the first row carrying an event or listing id, since title rows and the
                // header itself have empty ids. For example, rows [header, title A, A event 1]
                // give the header listing A and event 1's time range.
                for (data1 in data) {

                    if (!TextUtils.isEmpty(data1.eventId) ||
                            !TextUtils.isEmpty(data1.listingId)) {

                        title = data1.listingTitle
                        title2 = data1.title

                        viewData.setHeader(title, title2)

                        break
                    }
                }

                dashboardMenuHeader = viewData
            }

            // A matched selection replaces the default header text.
            if (!TextUtils.isEmpty(hSelected) || !TextUtils.isEmpty(selected)) {
                dashboardMenuHeader?.setHeader(hSelected, selected)
            }

            return data
        }
    }
}
