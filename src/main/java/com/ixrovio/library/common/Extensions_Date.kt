/*
 * Extension functions on Date for millisecond arithmetic, day-boundary alignment, display
 * formatting and UTC serialization. Zone-dependent functions apply an explicit TimeZone to a fresh
 * Calendar or SimpleDateFormat. Field values therefore come from that zone, while month, weekday
 * and AM/PM names come from the default locale. Display helpers build on the private _dateFormat
 * and on DateHelper, and the UTC helpers build on toISODateTimeUTC.
 */
package com.ixrovio.library.common

import com.ixrovio.library.common.helpers.DateHelper
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat.dateTimeNoMillis
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.ixrovio.library.R

/**
 * The result is a millisecond difference, positive when this date is later; for example, 10:00:05
 * minus 10:00:00 gives 5000.
 */
fun Date.timeIntervalSince(date: Date): Long {
    return this.time - date.time
}

fun Date.olderThan(milliSeconds: Long): Boolean {
    // True only when strictly more than milliSeconds have passed; a future date has a negative age
    // and so never counts as older.
    return Date().time - this.time > milliSeconds
}

fun Date.aligned(to: TimePeriod, timeZone: TimeZone): Date {
    return Calendar.getInstance().apply {
        time = this@aligned
        // Setting the zone after the instant keeps the instant, so the field setters below act on
        // the wall-clock day in that zone rather than the device zone.
        this.timeZone = timeZone
        // Only the two day-boundary periods change fields; any other TimePeriod returns the same
        // instant.
        when (to) {
            TimePeriod.BEGINNING_OF_DAY -> {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            TimePeriod.END_OF_DAY -> {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }
            else -> {
            }
        }
    }.time
}

fun Date.compactLongTimeDateString(timeZone: TimeZone): String {
    val monthDay = shortMonthDayFormat(timeZone)
    val time = _dateFormat("h:mm:ss aa", timeZone)
    return "${DateHelper.dateWithOrWithoutTimeZone(timeZone, this, time)}, $monthDay"
}

fun Date.compactShortTimeString(timeZone: TimeZone): String {
    return DateHelper.dateWithOrWithoutTimeZone(
        timeZone,
        this,
        _dateFormat("h:mm aa", timeZone)
    )
}

fun Date.compactTimeRangeString(to: Date, timeZone: TimeZone): String {
    // The flag is true when DateHelper.isSameAMorPM reports that the dates differ; the end time
    // always passes true, and the single zone suffix is looked up for the start date.
    val useSeparateTimesZones = !DateHelper.isSameAMorPM(this, to, timeZone)
    return String.format(
        localized(R.string.format_date_range),
        DateHelper.toTimeString(this, timeZone, useSeparateTimesZones),
        "${DateHelper.toTimeString(to, timeZone, true)} ${DateHelper.shortTimeZoneOrEmptyString(timeZone, this)}"
    )
}

fun Date.compactLongTimeString(timeZone: TimeZone): String {
    return "${
        _dateFormat(
            "h:mm:ss aa",
            timeZone
        )
    } ${DateHelper.shortTimeZoneOrEmptyString(timeZone, this)}"
}

fun Date.compactShortDateString(timeZone: TimeZone): String {
    // The year is added only when this date's year differs from the current year in the given
    // zone, checked against Date() at call time.
    return if (DateHelper.isSameYear(this, Date(), timeZone)) {
        _dateFormat("EEE, MMM d", timeZone)
    } else {
        _dateFormat("EEE, MMM d, yyyy", timeZone)
    }
}

fun Date.compactShortDateTimeString(timeZone: TimeZone): String {
    return if (DateHelper.isSameYear(this, Date(), timeZone)) {
        _dateFormat("EEE, MMM d, h:mm aa", timeZone)
    } else {
        _dateFormat("EEE, MMM d, yyyy, h:mm aa", timeZone)
    }
}

fun Date.shortMonthDayFormat(timeZone: TimeZone): String {
    return if (DateHelper.isSameYear(this, Date(), timeZone)) {
        _dateFormat("MMM d", timeZone)
    } else {
        _dateFormat("MMM d, yyyy", timeZone)
    }
}

fun Date.add(unit: CalendarUnit, amount: Int, timeZone: TimeZone): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.timeZone = timeZone
    // Calendar.add carries into larger fields, and day-based units keep the wall-clock time in the
    // given zone across daylight-saving changes.
    calendar.add(unit.intValue, amount)
    return calendar.time
}

fun Date.getAMorPM(timeZone: TimeZone): String {
    return _dateFormat("aa", timeZone)
}

fun Date.toISODateTimeUTC(): DateTime {
    return DateTime(this).withZone(DateTimeZone.UTC)
}

/**
 * toDate returns the same instant, so the text depends only on how
 * Constants.Database.DATE_TIME_FORMAT is configured.
 */
fun Date.toSqliteDateTimeUTCFormat(): String {
    return Constants.Database.DATE_TIME_FORMAT.format(this.toISODateTimeUTC().toDate())
}

fun Date.toISODateTimeUTCString(): String {
    // Prints whole seconds with a UTC offset written as Z.
    return dateTimeNoMillis().print(this.toISODateTimeUTC())
}

fun Date.shortWeekdayMonthDayTimeString(timeZone: TimeZone): String {
    return _dateFormat("MMM d, yyyy, h:mm aa", timeZone)
}

private fun Date._dateFormat(format: String, timeZone: TimeZone): String {
    // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
    // between calls.
    val dateFormat = SimpleDateFormat(format, Locale.getDefault())
    dateFormat.timeZone = timeZone
    return dateFormat.format(this)
}
