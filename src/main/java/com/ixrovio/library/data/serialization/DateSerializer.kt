/*
 * Writes a Date as one JSON string built by the toISODateTimeUTCString extension; unlike
 * TimeStampDateSerializer it has no fallback, so exceptions reach Jackson.
 */
package com.ixrovio.library.data.serialization

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.ixrovio.library.common.toISODateTimeUTCString
import java.util.Date

/*
   Writes dates as ISO date-time strings in UTC
 */
class DateSerializer : JsonSerializer<Date>() {

    @Throws(Exception::class)
    override fun serialize(value: Date, generator: JsonGenerator, provider: SerializerProvider) {
        generator.writeString(value.toISODateTimeUTCString())
    }
}
