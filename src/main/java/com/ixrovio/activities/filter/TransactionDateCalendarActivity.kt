/*
 * Calendar filter for transaction dates, with no highlighted days and no event check, so
 * applyFilters always finishes. The picked range is widened to whole days and stored in
 * transactionMinDate and transactionMaxDate. The calendar starts from the draft filter's defaulted
 * values.
 */
package com.ixrovio.activities.filter

import com.ixrovio.library.common.Constants
import com.ixrovio.library.common.TimePeriod
import com.ixrovio.library.common.aligned
import com.ixrovio.library.data.models.FilterViewModel
import java.util.Date
import java.util.TimeZone

class TransactionDateCalendarActivity : CalendarActivity() {

    override fun applyFilter(filter: FilterViewModel): FilterViewModel {
        selectedMinDate = selectedMinDate?.aligned(TimePeriod.BEGINNING_OF_DAY, TimeZone.getDefault())
        // A single picked day stands for both ends, so the range covers that whole day.
        selectedMaxDate = (selectedMaxDate ?: selectedMinDate)?.aligned(TimePeriod.END_OF_DAY, TimeZone.getDefault())

        // The calendar drops a max date past the selectable range, the filter still keeps it.
        val newMax = selectedMaxDate
        if (newMax?.after(getSelectableMaxDate()) == true) {
            selectedMaxDate = null
        }

        return filter.copy(transactionMinDate = selectedMinDate, transactionMaxDate = newMax)
    }

    override fun applyFilters(minDate: Date?, maxDate: Date?) {
        applyFiltersAndFinish()
    }

    /**
     * Selection is bounded by BEGINNING_OF_TOMORROW and ELEVEN_MONTHS_AGO from Constants. The same
     * max bound decides whether applyFilter clears selectedMaxDate.
     */
    override fun getSelectableMaxDate(): Date? {
        return Constants.BEGINNING_OF_TOMORROW
    }

    override fun getSelectableMinDate(): Date? {
        return Constants.ELEVEN_MONTHS_AGO
    }

    override fun getSourceMaxDate(): Date? {
        return draftFilter.transactionMaxDateOrDefault
    }

    override fun getSourceMinDate(): Date? {
        return draftFilter.transactionMinDateOrDefault
    }

    override fun loadHighlightedDates(): List<Date> {
        return emptyList()
    }
}
