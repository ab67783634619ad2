/*
 * Models a scheduled occurrence with start and end dates, a state and a listing, read from and
 * written to JSON through Jackson. Jackson builds instances through create, keyed on the id, so
 * parsed events go through ModelManager.getOrCreate before their properties are filled. Several
 * JSON keys write the same two date fields: start, start_stamp and start_time set start, while end
 * and end_time set end. listing_id links a Listing by id, and toString and dateRange both need
 * both dates and take the time zone from the listing.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.ixrovio.library.common.CalendarUnit
import com.ixrovio.library.common.add
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.enums.EventState
import com.ixrovio.library.data.models.DateRange
import com.ixrovio.library.data.serialization.TimeStampDateDeserializer
import com.ixrovio.library.data.serialization.TimeStampDateSerializer
import com.ixrovio.library.managers.ModelManager
import java.util.Date
import java.util.TimeZone
import java.util.UUID

@JsonResponse(collectionKeys = ["events"], rootKeys = ["event"])
class Event() : Entity() {
    companion object {

        const val ROOT_KEY = "event"
        const val COLLECTION_KEY = "events"

        /**
         * Jackson calls this with the id from the JSON; when getOrCreate returns null, a new Event
         * is returned instead.
         */
        @JsonCreator @JvmStatic
        fun create(@JsonProperty("id") id: String?): Event = ModelManager.getInstance().getOrCreate(id, Event::class.java) ?: Event()

        /**
         * Builds a sample event under a random UUID id; by default it starts now and ends two
         * hours later in the default time zone, so one made at 10:00 runs to 12:00.
         */
        fun mock(
            startDate: Date = Date(),
            endDate: Date = Date().add(CalendarUnit.HOURS, 2, TimeZone.getDefault()),
            state: EventState = EventState.NORMAL,
            listing: Listing = Listing.mock(),
        ): Event = Event.create(UUID.randomUUID().toString()).apply {
            this.start = startDate
            this.end = endDate
            this.state = state
            this.listing = listing
        }
    }

    @JsonProperty("count_available")
    var countAvailable: Int? = null

    @JsonProperty("end")
    @JsonDeserialize(using = TimeStampDateDeserializer::class)
    @JsonSerialize(using = TimeStampDateSerializer::class)
    var end: Date? = null

    @JsonProperty("full")
    var full: Boolean? = null

    @JsonProperty("listing")
    var listing: Listing? = null

    @JsonProperty("start")
    @JsonDeserialize(using = TimeStampDateDeserializer::class)
    @JsonSerialize(using = TimeStampDateSerializer::class)
    var start: Date? = null

    @JsonProperty("state")
    var state: EventState? = null

    // Values that are not dates are ignored.
    @JsonProperty("end")
    fun setEnd(o: Any?) {
        if (o is Date) {
            end = o
        }
    }

    @JsonProperty("end_time")
    fun setEndTime(end: Date?) {
        this.end = end
    }

    @JsonProperty("listing_id")
    fun setListingId(id: String?) {
        // Only links a Listing looked up by id; none of the listing's other fields are filled
        // here.
        listing = ModelManager.getInstance().getOrCreate(id, Listing::class.java)
    }

    /**
     * start_stamp goes through the timestamp deserializer, while start_time takes whatever Date
     * Jackson produces by default.
     */
    @JsonProperty("start_stamp")
    @JsonDeserialize(using = TimeStampDateDeserializer::class)
    @JsonSerialize(using = TimeStampDateSerializer::class)
    fun setStartStamp(start: Date?) {
        this.start = start
    }

    @JsonProperty("start_time")
    fun setStartTime(start: Date?) {
        this.start = start
    }

    override fun toString(): String {
        // Local copies let the null checks smart-cast the mutable properties.
        val start = start
        val end = end
        // Yields an empty string unless both dates are set.
        return if (start != null && end != null) {
            DateHelper.toDateTimeRangeString(start, end, listing.getTimeZoneOrDefault())
        }
        else
            ""
    }

    /**
     * Null when either date is missing; otherwise a range over start and end in the listing's time
     * zone.
     */
    val dateRange: DateRange?
        get() {
            val start = start ?: return null
            val end = end ?: return null
            return DateRange(start, end, listing.getTimeZoneOrDefault())
        }
}
