/*
 * Writes a Date as a timestamp string from DateHelper, falling back to DateSerializer's ISO string
 * if that throws; a second failure is only logged and no further write is attempted.
 */
package com.ixrovio.library.data.serialization

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.managers.AnalyticsManager
import java.util.Date

class TimeStampDateSerializer : JsonSerializer<Date>() {

    @Throws(Exception::class)
    override fun serialize(date: Date?, generator: JsonGenerator, provider: SerializerProvider) {
        if (date == null) {
            return
        }

        try  {
            generator.writeString(DateHelper.toTimeStampString(date))
        } catch (e: Exception) {
            AnalyticsManager.instance.logException(this, e)

            // Fall back to writing an ISO8601 date string
            try {
                // Reusing DateSerializer keeps the fallback output in exactly that serializer's
                // ISO format.
                DateSerializer().serialize(date, generator, provider)
            } catch (e: Exception) {
                AnalyticsManager.instance.logException(this, e)
            }
        }
    }
}
