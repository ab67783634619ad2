package com.ixrovio.library.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Constants {

    object Database {
        /** SQLite's datetime text, in UTC. */
        val DATE_TIME_FORMAT: SimpleDateFormat
            get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
    }

    /** Error text that marks a field as invalid without a message. */
    const val EMPTY_ERROR = " "

    /** Connects the card-reader SDK to its simulated reader. */
    @JvmStatic
    var SIMULATOR_ENABLED = false

    private fun _beginningOfDay(daysFromToday: Int = 0, monthsFromToday: Int = 0): Date =
            Calendar.getInstance().apply {
                add(Calendar.MONTH, monthsFromToday)
                add(Calendar.DAY_OF_YEAR, daysFromToday)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time

    val BEGINNING_OF_TODAY: Date get() = _beginningOfDay()
    val BEGINNING_OF_YESTERDAY: Date get() = _beginningOfDay(daysFromToday = -1)
    val BEGINNING_OF_TOMORROW: Date get() = _beginningOfDay(daysFromToday = 1)
    val THREE_MONTHS_AGO: Date get() = _beginningOfDay(monthsFromToday = -3)
    val ELEVEN_MONTHS_AGO: Date get() = _beginningOfDay(monthsFromToday = -11)

    /** Attendees of timeslots older than this are not looked up. */
    val ATTENDEE_CUTOFF_DATE: Date get() = ELEVEN_MONTHS_AGO
}
