/*
 * Reads a Date by first treating the token text as a timestamp through DateHelper and, if that
 * throws, retrying the same parser with DateDeserializer as an ISO date-time string.
 */
package com.ixrovio.library.data.serialization

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.managers.AnalyticsManager
import java.util.Date

class TimeStampDateDeserializer : JsonDeserializer<Date>() {

    @Throws(Exception::class)
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Date? {
        val timeStampString = parser.text
        try {
            return DateHelper.fromTimeStampString(timeStampString)
        } catch (e: Exception) {
            AnalyticsManager.instance.logException(this, e)

            // Fall back to parsing an ISO8601 date string
            try {
                // DateDeserializer rereads the same token text and already returns null on its own
                // parse errors.
                return DateDeserializer().deserialize(parser, context)
            } catch (e: Exception) {
                AnalyticsManager.instance.logException(this, e)
                return null
            }
        }
    }

}
