/*
 * Converts epoch seconds, TimeZone objects and zone-id strings into java.time zoned values. Every
 * path resolves through zoneId(TimeZone).
 */
package com.stripe.core.time

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

object TimeUtil {

    fun epochSecondToZonedDateTime(epochSecond: Long, timeZone: TimeZone): ZonedDateTime =
        epochSecondToZonedDateTime(epochSecond, zoneId(timeZone))

    fun epochSecondToZonedDateTime(epochSecond: Long, zoneId: ZoneId): ZonedDateTime =
        ZonedDateTime.ofInstant(Instant.ofEpochSecond(epochSecond), zoneId)

    fun zoneId(timeZoneId: String): ZoneId {
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise.
        val timeZone = TimeZone.getTimeZone(timeZoneId)
        return zoneId(timeZone)
    }

    /**
     * SHORT_IDS lets three-letter abbreviations such as "EST" map to full region ids.
     */
    fun zoneId(tz: TimeZone): ZoneId = ZoneId.of(tz.id, ZoneId.SHORT_IDS)

    fun localDate(instant: Instant, tz: TimeZone): LocalDate = instant.atZone(zoneId(tz)).toLocalDate()
}
