/*
 * Lets the user pick a single day or a date range on a CalendarPickerView in range mode, then
 * hands the result to a subclass through applyFilters. Subclasses supply the selectable bounds,
 * the initial dates and the highlighted dates. onCreate wires the picker's listeners and
 * selectable filter, and then setupHighlightedDates loads the highlights and preselects the
 * initial dates. Every selection change goes through updateDates, which rereads the picker's
 * selection into selectedMinDate and selectedMaxDate and refreshes the summary label and the apply
 * button colour. While only a start date is chosen, the filter limits end dates to highlighted
 * days or to days that keep a highlighted day inside the range.
 */
package com.ixrovio.activities.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.squareup.timessquare.CalendarPickerView
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.compactShortDateString
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.views.MilkySnackbarView
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

abstract class CalendarActivity : BaseFilterActivity() {
    override val filterTitle: String
        get() = ""

    /**
     * Days the picker highlights; setupHighlightedDates replaces the contents in place, and the
     * selectable filter and updateDates read them to judge single days and ranges.
     */
    val highlightedDates: MutableList<Date> = ArrayList()
    abstract fun getSelectableMinDate(): Date?
    abstract fun getSelectableMaxDate(): Date?
    abstract fun getSourceMinDate(): Date?
    abstract fun getSourceMaxDate(): Date?
    abstract fun loadHighlightedDates(): List<Date>

    /**
     * Mirrors the picker's first selected date; updateDates rewrites both fields from the picker,
     * so setting them alone does not change what the picker shows.
     */
    var selectedMinDate: Date? = null
    var selectedMaxDate: Date? = null

    /**
     * updateDates rederives both fields from the picker, so they stay null only when the picker
     * itself holds no selection.
     */
    private fun clearSelectedDates() {
        selectedMinDate = null
        selectedMaxDate = null
        updateDates()
    }

    abstract fun applyFilters(minDate: Date?, maxDate: Date?)

    // True when a highlighted date lies between the selected start date and the given date, both included
    private fun dateIsInRange(date: Date): Boolean {
        // With nothing highlighted, or with no start date chosen yet, any date passes.
        if (highlightedDates.size == 0) {
            return true
        }
        val minDate = selectedMinDate ?: return true
        for (highlightedDate in highlightedDates) {
            // Example: with highlights {Mar 10} and start Mar 1, a candidate of Mar 15 passes
            // because Mar 10 lies strictly between the two, while Mar 5 fails; a highlight on the
            // start day lets every candidate pass.
            if ((highlightedDate.after(minDate) && highlightedDate.before(date))
                || DateHelper.isSameDay(highlightedDate, date, TimeZone.getDefault())
                || DateHelper.isSameDay(highlightedDate, minDate, TimeZone.getDefault())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Matches by calendar day in the device's default time zone, so time of day is ignored.
     */
    fun dateIsHighlighted(date: Date?): Boolean {
        if (date == null) {
            return false
        }
        return highlightedDates.any { DateHelper.isSameDay(it, date, TimeZone.getDefault()) }
    }

    private fun setDates(minDate: Date?, maxDate: Date?) {
        // Both null means there is no initial range, so the selection is cleared instead.
        if (minDate == null && maxDate == null) {
            clearSelectedDates()
            return
        }
        // Each end is selected separately; if the picker throws, both fields are cleared and the
        // other date is still tried.
        try {
            findViewById<CalendarPickerView>(R.id.calendarView).selectDate(minDate, false)
            selectedMinDate = minDate
        } catch (ex: Throwable) {
            clearSelectedDates()
        }
        try {
            findViewById<CalendarPickerView>(R.id.calendarView).selectDate(maxDate, false)
            selectedMaxDate = maxDate
        } catch (ex: Throwable) {
            clearSelectedDates()
        }
        // Brings the end date into view, or the start date when there is no end.
        if (selectedMaxDate != null) {
            findViewById<CalendarPickerView>(R.id.calendarView).scrollToDate(selectedMaxDate)
        } else if (selectedMinDate != null) {
            findViewById<CalendarPickerView>(R.id.calendarView).scrollToDate(selectedMinDate)
        }
        // Runs last so the fields and label reflect what the picker actually accepted.
        updateDates()
    }

    /**
     * Replaces the stored highlights, pushes them to the picker and scrolls to the first one, then
     * preselects the subclass's source dates; it runs after the picker's init in onCreate.
     */
    private fun setupHighlightedDates() {
        val loadedDates = loadHighlightedDates()
        highlightedDates.clear()
        highlightedDates.addAll(loadedDates)
        findViewById<CalendarPickerView>(R.id.calendarView).clearHighlightedDates()
        findViewById<CalendarPickerView>(R.id.calendarView).highlightDates(highlightedDates)
        if (highlightedDates.isNotEmpty()) {
            findViewById<CalendarPickerView>(R.id.calendarView).scrollToDate(highlightedDates[0])
        }

        setDates(getSourceMinDate(), getSourceMaxDate())
    }

    @SuppressLint("Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate so its views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_calendar)
        super.onCreate(savedInstanceState)

        findViewById<CalendarPickerView>(R.id.calendarView).setOnDateSelectedListener(object : CalendarPickerView.OnDateSelectedListener {
            override fun onDateSelected(date: Date?) {
                updateDates()
            }

            override fun onDateUnselected(date: Date?) {
                updateDates()
            }
        })

        // Range mode lets the picker hold a start and an end date; the selectable bounds come from
        // the subclass.
        findViewById<CalendarPickerView>(R.id.calendarView).init(getSelectableMinDate(), getSelectableMaxDate())
            .inMode(CalendarPickerView.SelectionMode.RANGE)

        // A new range can start anywhere: with no start, or with both ends already chosen, every
        // date is selectable. Once only a start is chosen, the end must be highlighted or keep a
        // highlighted day inside the range, unless this is the dashboard filter.
        findViewById<CalendarPickerView>(R.id.calendarView).setDateSelectableFilter { date ->
            if (selectedMinDate == null || (selectedMinDate != null && selectedMaxDate != null)) {
                true
            } else {
                // In the dashboard every date counts as highlighted
                val isHighlighted = if (filterType == FilterType.DASHBOARD) true else dateIsHighlighted(date)
                if (selectedMinDate == null || selectedMaxDate != null) {
                    isHighlighted
                } else {
                    isHighlighted || dateIsInRange(date)
                }
            }
        }

        // Fires when the selectable filter rejects a tap, and tells the user the day needs an
        // event.
        findViewById<CalendarPickerView>(R.id.calendarView).setOnInvalidDateSelectedListener {
            findViewById<MilkySnackbarView>(R.id.snackbar)
                .showErrorText(getString(com.ixrovio.library.R.string.must_select_date_with_event))
        }

        // Passes the current fields, so two nulls mean no date restriction.
        findViewById<LinearLayout>(R.id.applyView).setOnClickListener {
            applyFilters(selectedMinDate, selectedMaxDate)
        }

        setupHighlightedDates()
    }

    /**
     * Syncs the fields, the summary label and the apply button colour from the picker's current
     * selection.
     */
    private fun updateDates() {
        val selectedDateCount = findViewById<CalendarPickerView>(R.id.calendarView).selectedDates.size
        // An empty selection shows the all-selected label and clears both fields.
        if (selectedDateCount == 0) {
            findViewById<TextView>(R.id.selectedDates).text = getString(R.string.all_selected)
            selectedMinDate = null
            selectedMaxDate = null
            findViewById<LinearLayout>(R.id.applyView).setBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.blue_dark, null)
            )
        } else if (findViewById<CalendarPickerView>(R.id.calendarView).selectedDates.size == 1) {
            selectedMinDate = findViewById<CalendarPickerView>(R.id.calendarView).selectedDates[0]
            selectedMaxDate = null
            // A lone unhighlighted day gets an empty label and a gray apply button.
            if (dateIsHighlighted(selectedMinDate)) {
                findViewById<TextView>(R.id.selectedDates).text =
                    selectedMinDate?.compactShortDateString(TimeZone.getDefault())
                findViewById<LinearLayout>(R.id.applyView).setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.blue_dark,
                        null
                    )
                )
            } else {
                findViewById<TextView>(R.id.selectedDates).text = ""
                findViewById<LinearLayout>(R.id.applyView).setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        com.ixrovio.library.R.color.common_gray_6,
                        null
                    )
                )
            }
        } else {
            findViewById<LinearLayout>(R.id.applyView).setBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.blue_dark, null)
            )
            // The first and last entries become the ends of the range.
            val selectedDates = findViewById<CalendarPickerView>(R.id.calendarView).selectedDates
            selectedMinDate = selectedDates[0]
            selectedMaxDate = selectedDates[selectedDates.size - 1]

            // Adds one so both ends count: if getDifference gives 2 days from Mar 3 to Mar 5, the
            // label shows 3 days.
            val numberOfDays = DateHelper.getDifference(
                selectedMinDate,
                selectedMaxDate,
                TimeUnit.DAYS
            ) + 1
            findViewById<TextView>(R.id.selectedDates).text =
                "${selectedMinDate?.compactShortDateString(TimeZone.getDefault())} - " +
                        "${selectedMaxDate?.compactShortDateString(TimeZone.getDefault())} " +
                        "${getString(com.ixrovio.library.R.string.selected_number_of_days, numberOfDays)}"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reset clears the fields and reinitialises the picker, which drops its selection, then
        // reapplies the stored highlights without reloading them; updateDates then shows the
        // all-selected label.
        if (item.itemId == R.id.reset_filters) {
            selectedMinDate = null
            selectedMaxDate = null
            findViewById<CalendarPickerView>(R.id.calendarView).init(getSelectableMinDate(), getSelectableMaxDate())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
            findViewById<CalendarPickerView>(R.id.calendarView).clearHighlightedDates()
            findViewById<CalendarPickerView>(R.id.calendarView).highlightDates(highlightedDates)
            updateDates()
            return false
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
