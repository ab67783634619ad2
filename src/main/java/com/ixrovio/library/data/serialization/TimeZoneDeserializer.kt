/*
 * Turns a JSON string into a TimeZone by passing the text straight to TimeZone.getTimeZone,
 * logging any thrown exception and returning null.
 */
package com.ixrovio.library.data.serialization

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.ixrovio.library.managers.AnalyticsManager
import java.util.TimeZone

class TimeZoneDeserializer : JsonDeserializer<TimeZone>() {

    @Throws(Exception::class)
    override fun deserialize(parser: JsonParser, context: DeserializationContext): TimeZone? {
        val timeZoneId = parser.text
        try {
            // Unknown IDs do not throw here, because TimeZone.getTimeZone returns GMT for them.
            return TimeZone.getTimeZone(timeZoneId)
        }
        catch (e: Exception) {
            AnalyticsManager.instance.logException(this, e)
            return null
        }
    }
}
