package com.ixrovio.library.common.helpers

import com.ixrovio.library.R
import com.ixrovio.library.common.Constants
import com.ixrovio.library.common.compactShortDateString
import com.ixrovio.library.common.compactShortDateTimeString
import com.ixrovio.library.common.compactTimeRangeString
import com.ixrovio.library.common.getAMorPM
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.shortMonthDayFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * Date conversion and comparison helpers
 */
object DateHelper {

    // region Conversion ---------------------------------------------------------------------------

    /**
     * To date time range string
     * @param start                 The start date
     * @param end                   The end date
     * @param timeZone              The time zone
     * @return The date time range string
     */
    fun toDateTimeRangeString(start: Date?, end: Date?, timeZone: TimeZone): String {
        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()

        startCal.timeZone = timeZone
        endCal.timeZone = timeZone

        // End but no start date
        if (end != null && start == null) {
            return end.compactShortDateTimeString(timeZone)
        } else if (start != null && end == null) {
            return start.compactShortDateTimeString(timeZone)
        } else if (start == null && end == null) {
            return ""
        }

        startCal.time = start!!
        endCal.time = end!!

        // Same day?
        val sameYear = startCal[Calendar.YEAR] == endCal[Calendar.YEAR]
        val sameDay = startCal[Calendar.DAY_OF_YEAR] == endCal[Calendar.DAY_OF_YEAR]

        val string: String
        if (sameYear && sameDay) {
            string = String.format(
                localized(R.string.format_date_day_at_time),
                start.compactShortDateString(timeZone),
                start.compactTimeRangeString(end, timeZone)
            )
        } else if (!_areMatchingDaylightTime(start, end, timeZone)) {
            string = String.format(
                localized(R.string.format_date_day_to_day_diff_timezone),
                start.compactShortDateTimeString(timeZone),
                shortTimeZoneOrEmptyString(timeZone, start),
                end.compactShortDateTimeString(timeZone),
                shortTimeZoneOrEmptyString(timeZone, end)
            )
        } else {
            string = String.format(
                localized(R.string.format_date_day_to_day),
                start.compactShortDateTimeString(timeZone),
                end.compactShortDateTimeString(timeZone),
                shortTimeZoneOrEmptyString(timeZone, start)
            )
        }

        return string
    }

    /**
     * Converts a date range to a compact short month day string
     * @param start                 Start date
     * @param end                   The end date or null
     * @param timeZone              The time zone
     * @return The string
     */
    fun compactShortMonthDayRangeFormat(start: Date?, end: Date?, timeZone: TimeZone): String {
        if (start == null) {
            return ""
        }

        val _end = end ?: start

        if (isSameDay(start, _end, timeZone)) {
            return start.shortMonthDayFormat(timeZone)
        }

        return String.format(
            localized(R.string.format_date_day_to_day_no_timezone),
            start.shortMonthDayFormat(timeZone),
            _end.shortMonthDayFormat(timeZone)
        )
    }

    /**
     * To short month day string
     */
    fun toShortMonthDayString(date: Date?, timeZone: TimeZone): String {
        if (date == null) {
            return ""
        }

        val dateTimeZone = DateTimeZone.forTimeZone(timeZone)
        val dateTime = DateTime(date, dateTimeZone).toString(DateTimeFormat.forPattern("MMM d"))

        return dateTime.uppercase(Locale.getDefault())
    }

    /**
     * To time string
     * @param date                  The date
     * @param timeZone              The time zone
     * @param showAmPm              If true, the full time format is used, otherwise "h:mm"
     * @return The time string or an empty string if no date
     */
    fun toTimeString(date: Date?, timeZone: TimeZone, showAmPm: Boolean): String {
        if (date == null) {
            return ""
        }

        val dateTimeZone = DateTimeZone.forTimeZone(timeZone)
        return DateTime(date, dateTimeZone).toString(
            if (showAmPm) DateTimeFormat.shortTime() else DateTimeFormat.forPattern("h:mm")
        )
    }

    // endregion Conversion

    // region Helpers ------------------------------------------------------------------------------

    /**
     * Date with or without time zone
     * Returns the date string if:
     * - The device time zone and the target are the same, or no date is given
     * Returns the date string with the time zone appended if:
     * - The device time zone and the target are not the same
     * @param timeZone              The time zone
     * @param date                  The date
     * @param dateString            The date string
     * @return The date string
     */
    fun dateWithOrWithoutTimeZone(
        timeZone: TimeZone,
        date: Date?,
        dateString: String
    ): String {
        if (date == null || timeZone == TimeZone.getDefault()) {
            return dateString
        }
        return "$dateString ${
            timeZone.getDisplayName(
                timeZone.inDaylightTime(date),
                TimeZone.SHORT
            )
        }"
    }

    /**
     * @param date                  The date
     * @param timeZone              The time zone
     * @return The start of the day
     */
    private fun _getStartOfDay(date: Date, timeZone: TimeZone): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.timeZone = timeZone
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    // endregion Helpers

    // region Tests --------------------------------------------------------------------------------

    /**
     * Checks if the given start and end date are both during
     * daylight savings time or not
     * @param start                 The start date
     * @param end                   The end date
     * @param timeZone              The time zone
     * @return If the dates match daylight time
     */
    private fun _areMatchingDaylightTime(start: Date, end: Date, timeZone: TimeZone): Boolean {
        return timeZone.inDaylightTime(start) && timeZone.inDaylightTime(end) ||
            !timeZone.inDaylightTime(start) && !timeZone.inDaylightTime(end)
    }

    /**
     * AM or PM checker
     * @param start                 The start date
     * @param end                   The end date
     * @param timeZone              The time zone
     * @return True if same am or pm, false otherwise
     */
    fun isSameAMorPM(start: Date, end: Date, timeZone: TimeZone): Boolean {
        return start.getAMorPM(timeZone) == end.getAMorPM(timeZone)
    }

    /**
     * Day tester, compares the start of both days
     * @param lhs                   Left hand side
     * @param rhs                   Right hand side
     * @param timeZone              The time zone
     * @return True if both dates are on the same day
     */
    fun isSameDay(lhs: Date, rhs: Date?, timeZone: TimeZone): Boolean {
        if (rhs == null) {
            return false
        }

        return _getStartOfDay(lhs, timeZone) == _getStartOfDay(rhs, timeZone)
    }

    /**
     * Year tester
     * @param lhs                   Left hand side
     * @param rhs                   Right hand side
     * @param timeZone              The time zone
     * @return True if both dates are in the same year
     */
    fun isSameYear(lhs: Date, rhs: Date?, timeZone: TimeZone): Boolean {
        if (rhs == null) {
            return false
        }

        return _getYear(lhs, timeZone) == _getYear(rhs, timeZone)
    }

    // endregion Tests

    // region Conversion ---------------------------------------------------------------------------

    /**
     * To year
     * @param date                  The date
     * @param timeZone              The time zone
     * @return The year
     */
    private fun _getYear(date: Date, timeZone: TimeZone): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.timeZone = timeZone
        return calendar[Calendar.YEAR]
    }

    /**
     * Get the timezone string if necessary
     * @param timeZone              The time zone
     * @param date                  The date
     * @return The timezone string if needed, otherwise just an empty string
     */
    fun shortTimeZoneOrEmptyString(timeZone: TimeZone, date: Date?): String {
        if (date == null || timeZone == TimeZone.getDefault()) {
            return ""
        }

        return timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT)
    }

    /**
     * Get date from timestamp string
     * @param timeStampString       The timestamp in seconds
     * @return The date
     */
    fun fromTimeStampString(timeStampString: String): Date {
        return DateTime(timeStampString.toLong() * 1000, DateTimeZone.UTC).toDate()
    }

    /**
     * Generate timestamp
     * @param date                  The date
     * @return The timestamp in seconds
     */
    fun toTimeStampString(date: Date): String {
        return (DateTime(date).toDateTime(DateTimeZone.UTC).millis / 1000).toString()
    }

    /**
     *
     * @return DateTime from header format.
     */
    fun fromHeaderFormatToDateTime(dateString: String): DateTime {
        return DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss zzz").withLocale(Locale.US).parseDateTime(dateString)
    }

    /**
     * Converts header format to date
     * @return The date or blank date if unable to parse
     */
    fun fromHeaderFormat(dateString: String?): Date {
        val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        if (dateString == null) {
            return Date(0)
        }
        try {
            return formatter.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return Date(0)
    }

    /**
     *
     * @param dateString            The ISO date time string
     * @return The parsed date or null if blank or unparsable
     */
    fun fromISODateTimeUTCString(dateString: String?): Date? {
        if (dateString.isNullOrBlank())
            return null
        return try {
            val dateTime = ISODateTimeFormat.dateTimeParser().parseDateTime(dateString)
            dateTime.toDate()
        } catch (e: Exception) {
            null
        }
    }

    /**
     *
     * @param dateString            The SQLite date time string
     * @return The parsed date or null if blank or unparsable
     */
    fun fromSqliteDateTimeUTCString(dateString: String?): Date? {
        if (dateString.isNullOrBlank())
            return null
        return try {
            Constants.Database.DATE_TIME_FORMAT.parse(dateString)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Difference from start to end in the given unit, 0 if either date is missing
     */
    fun getDifference(startDate: Date?, endDate: Date?, timeUnit: TimeUnit): Long {
        if(startDate == null) return 0
        if(endDate == null) return 0
        val diffInMs = endDate.time - startDate.time
        val diff = timeUnit.convert(diffInMs, TimeUnit.MILLISECONDS)
        return diff
    }

    // endregion Conversion
}
