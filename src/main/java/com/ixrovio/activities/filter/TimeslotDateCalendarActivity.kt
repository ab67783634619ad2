/*
 * Calendar filter for event timeslots. It highlights the dates that have events under the draft
 * filter and writes the picked day or range into timeslotMinDate and timeslotMaxDate. When a
 * single day is picked, it must be a highlighted day before the screen finishes.
 */
package com.ixrovio.activities.filter

import androidx.appcompat.app.AlertDialog
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.library.common.TimePeriod
import com.ixrovio.library.common.aligned
import com.ixrovio.library.data.models.FilterViewModel
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TimeslotDateCalendarActivity : CalendarActivity() {

    override fun applyFilter(filter: FilterViewModel): FilterViewModel {
        selectedMinDate = selectedMinDate?.aligned(TimePeriod.BEGINNING_OF_DAY, TimeZone.getDefault())
        // With no max picked, the min also serves as the max, so one tapped day D becomes D at
        // start of day through D at end of day, in the default time zone.
        selectedMaxDate = (selectedMaxDate ?: selectedMinDate)?.aligned(TimePeriod.END_OF_DAY, TimeZone.getDefault())

        return filter.copy(timeslotMinDate = selectedMinDate, timeslotMaxDate = selectedMaxDate)
    }

    override fun applyFilters(minDate: Date?, maxDate: Date?) {
        // Only a single-day pick is checked against event dates; a range finishes even if it
        // contains no events.
        if (minDate != null && maxDate == null && !dateIsHighlighted(minDate)) {
            AlertDialog.Builder(this)
                    .setMessage("Must select a date with an event")
                    .create()
                    .show()
        } else {
            applyFiltersAndFinish()
        }
    }

    override fun getSelectableMaxDate(): Date? {
        // The selectable window runs from two weeks before now to four years ahead, computed from
        // the clock on every call.
        val plusFourYears = Calendar.getInstance()
        plusFourYears.add(Calendar.YEAR, 4)

        return plusFourYears.time
    }

    override fun getSelectableMinDate(): Date? {
        val minusTwoWeeks = Calendar.getInstance()
        minusTwoWeeks.add(Calendar.WEEK_OF_YEAR, -2)

        return minusTwoWeeks.time
    }

    override fun loadHighlightedDates(): List<Date> {
        val events = EventTable.getEvents(draftFilter)
        return EventTable.getEventDates(events)
    }

    override fun getSourceMinDate(): Date? {
        return draftFilter.timeslotMinDate
    }

    override fun getSourceMaxDate(): Date? {
        return draftFilter.timeslotMaxDate
    }
}
