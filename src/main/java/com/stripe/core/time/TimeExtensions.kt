/*
 * Moves a zoned date-time to the first or last moment of its day, Sunday-based week, month or
 * year. The zone is kept, and other units throw UnsupportedOperationException.
 */
package com.stripe.core.time

import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

// Weeks run from Sunday through Saturday.
fun ZonedDateTime.withEndOf(unit: ChronoUnit): ZonedDateTime = when(unit) {
    ChronoUnit.DAYS -> {
        this
    }
    ChronoUnit.WEEKS -> {
        // dayOfWeek runs Monday=1 to Sunday=7, and %7 turns Sunday into 0, so a Wednesday (3)
        // moves ahead 6-3=3 days to Saturday.
        this.plusDays(6L - this.dayOfWeek.value % 7)
    }
    ChronoUnit.MONTHS -> {
        // Moves to the starting month's last day, whatever its length.
        this.withDayOfMonth(this.toLocalDate().lengthOfMonth())
    }
    ChronoUnit.YEARS -> {
        this.withDayOfYear(this.toLocalDate().lengthOfYear())
    }
    else -> {
        throw UnsupportedOperationException("$unit is not supported")
    }
}.withEndOfDay()

fun ZonedDateTime.withStartOf(unit: ChronoUnit): ZonedDateTime = when(unit) {
    ChronoUnit.DAYS -> {
        this
    }
    ChronoUnit.WEEKS -> {
        // A Wednesday (3) goes back 3 days to Sunday, and a Sunday (7%7=0) stays put.
        this.minusDays(this.dayOfWeek.value % 7L)
    }
    ChronoUnit.MONTHS -> {
        this.withDayOfMonth(1)
    }
    ChronoUnit.YEARS -> {
        this.withDayOfYear(1)
    }
    else -> {
        throw UnsupportedOperationException("$unit is not supported")
    }
}.withBeginningOfDay()

fun ZonedDateTime.withBeginningOfDay(): ZonedDateTime = this.truncatedTo(ChronoUnit.DAYS)

/**
 * LocalTime.MAX is 23:59:59.999999999.
 */
fun ZonedDateTime.withEndOfDay(): ZonedDateTime = ZonedDateTime.of(this.toLocalDate(), LocalTime.MAX, this.zone)
