/*
 * Jackson deserializer that reads a JSON token's text as a UTC ISO date-time through DateHelper,
 * turning any parse failure into a logged exception and a null Date.
 */
package com.ixrovio.library.data.serialization

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.managers.AnalyticsManager
import java.util.Date

/*
   Parses ISO date-time strings in UTC
 */
class DateDeserializer : JsonDeserializer<Date>() {

    @Throws(Exception::class)
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Date? {
        val dateString = parser.text

        try {
            return DateHelper.fromISODateTimeUTCString(dateString)
        }
        catch (e: Exception) {
            AnalyticsManager.instance.logException(this, e)
            // Returning null lets the enclosing object still deserialize, with this date left
            // empty.
            return null
        }
    }
}
