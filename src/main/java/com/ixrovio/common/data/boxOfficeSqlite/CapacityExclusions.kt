/*
 * Defines a SQLite table that pairs event ids with rate ids, one row per pair. Both columns are
 * required and together form the primary key. Callers outside get the private columns through the
 * getters, and storeCapacityExclusions writes rows.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.content.ContentValues
import com.ixrovio.library.common.DebugLoggingEnabled

class CapacityExclusions private constructor() {

    @DebugLoggingEnabled(enabled = false)
    companion object: Table {

        override val tableName: String = "capacity_exclusions"

        private val rateId = StringColumn(
            "rateId",
            arrayOf(ColumnOptions.NOT_NULL)
        )
        private val eventId = StringColumn(
            "eventId",
            arrayOf(ColumnOptions.NOT_NULL)
        )

        /**
         * The composite key lets one event hold many rates, and one rate appear under many events.
         */
        override val primaryKey: Array<Column> = arrayOf(
            rateId,
            eventId
        )

        override val columns: Array<Column> = arrayOf(
            rateId,
            eventId
        )

        fun getEventId(): StringColumn {
            return CapacityExclusions.eventId
        }

        fun getRateId(): StringColumn {
            return CapacityExclusions.rateId
        }

        fun storeCapacityExclusions(eventId: String, rateId: String) {
            val contentValues = ContentValues()
            contentValues.put(CapacityExclusions.eventId.name, eventId)
            contentValues.put(CapacityExclusions.rateId.name, rateId)

            // Storing a pair that already exists replaces that row instead of failing, so repeated
            // calls leave a single row.
            database.replace(
                tableName,
                null,
                contentValues
            )
        }
    }
}
