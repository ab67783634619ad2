/*
 * Holds start and end dates plus an event id, with the dates converted by the project's
 * DateSerializer and DateDeserializer instead of Jackson's default date handling.
 */
package com.ixrovio.library.data.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ixrovio.library.data.Model;
import com.ixrovio.library.data.serialization.DateDeserializer;
import com.ixrovio.library.data.serialization.DateSerializer;

import java.util.Date;
import java.util.TimeZone;

public final class DateRange extends Model {
    @JsonProperty("start")
    @JsonDeserialize(using = DateDeserializer.class)
    @JsonSerialize(using = DateSerializer.class)
    public Date start;

    @JsonProperty("end")
    @JsonDeserialize(using = DateDeserializer.class)
    @JsonSerialize(using = DateSerializer.class)
    public Date end;

    @JsonProperty("event_id")
    public String eventId;

    /**
     * Set only by the three-argument constructor; the no-argument constructor leaves it null.
     */
    private TimeZone _timeZone;

    public DateRange() {
    }

    public DateRange(Date start, Date end, TimeZone timeZone) {
        this.start = start;
        this.end = end;
        _timeZone = timeZone;
    }
}
