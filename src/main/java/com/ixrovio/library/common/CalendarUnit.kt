package com.ixrovio.library.common

import java.util.Calendar

/** Calendar fields that dates are moved by. */
enum class CalendarUnit(val intValue: Int) {
    SECONDS(Calendar.SECOND),
    MINUTES(Calendar.MINUTE),
    HOURS(Calendar.HOUR_OF_DAY),
    DAYS(Calendar.DAY_OF_YEAR),
    WEEKS(Calendar.WEEK_OF_YEAR),
    MONTHS(Calendar.MONTH),
    YEARS(Calendar.YEAR)
}
