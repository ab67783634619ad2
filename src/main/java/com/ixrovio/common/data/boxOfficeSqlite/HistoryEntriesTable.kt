/*
 * Persists history entries in a SQLite table and reads them back as HistoryEntry objects. The
 * companion object describes the table through the Table interface: its name, columns, indices,
 * and a primary key of token plus timestamp. It also holds the queries. Every read builds a SELECT
 * and hands each row to _cursorToHistory, which turns the stored UTC date string, the integer
 * state and the JSON text back into typed fields. storeHistoryEntry performs the reverse
 * conversion before writing.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.common.rawQuery
import com.ixrovio.library.common.toSqliteDateTimeUTCFormat
import com.ixrovio.library.data.entities.HistoryEntry

class HistoryEntriesTable private constructor() {

    @DebugLoggingEnabled(false)
    companion object : Table {

        // columns of history entries table
        val token = StringColumn("token")
        val timestamp = StringColumn("timestamp", arrayOf(ColumnOptions.NOT_NULL))
        val action = StringColumn("action")
        val description = StringColumn("description")
        val state = IntColumn("state")
        val redemptionChange = IntColumn("redemption_change", arrayOf(ColumnOptions.DEFAULT_FALSE))
        val extrasJson = StringColumn("extras_json")

        override val tableName = "history"

        override val columns: Array<Column> = arrayOf(
            token,
            timestamp,
            action,
            description,
            state,
            redemptionChange,
            extrasJson
        )

        override val indices = arrayOf(
            Index(token, "history_entry_token"),
            Index(state, "history_entry_submission_state"),
            Index(redemptionChange, "history_entry_redemption_change")
        )

        /**
         * Token and timestamp together form the key, so one token can hold many entries that
         * differ only by time.
         */
        override val primaryKey: Array<Column> = arrayOf(token, timestamp)

        @Suppress("DEPRECATION")
        internal fun _cursorToHistory(cursor: Cursor): HistoryEntry {
            val history = HistoryEntry()
            history.token = cursor.getString(indexOf(token))
            // Timestamps are stored as SQLite date-time text in UTC and parsed back here, so this
            // format must match what storeHistoryEntry writes.
            history.timestamp = DateHelper.fromSqliteDateTimeUTCString(
                cursor.getString(indexOf(timestamp))
            )
            history.action = cursor.getString(indexOf(action))
            history.description = cursor.getString(indexOf(description))
            history.state = HistoryEntry.State.create(cursor.getInt(indexOf(state)))
            history.extrasJson = JsonMapper.readTree(cursor.getString(indexOf(extrasJson)))
            history.redemptionChange = cursor.getInt(indexOf(redemptionChange))
            return history
        }

        fun countUnsubmittedEntries(): Int {
            val selection = "${state} = ${HistoryEntry.State.LOCAL_UNSUBMITTED.value}"
            // Counts the rows whose state equals the integer value of LOCAL_UNSUBMITTED without
            // loading them.
            return DatabaseUtils.queryNumEntries(database, tableName, selection).toInt()
        }

        fun getHistoryEntries(entryToken: String?): List<HistoryEntry> {
            val orderBy = "${timestamp} DESC"
            // The token is quoted and escaped before it goes into the SQL. A null token becomes
            // the text null through toString, so it matches only rows holding that literal string.
            val selection = "${token} = ${DatabaseUtils.sqlEscapeString(entryToken.toString())}"
            val query = ("SELECT * FROM $tableName WHERE $selection ORDER BY $orderBy")
            return database.rawQuery(this::_cursorToHistory, query)
        }

        fun getHistoryEntrySource(entryToken: String?): HistoryEntry? {
            val selection = "${token} = ${DatabaseUtils.sqlEscapeString(entryToken.toString())}"
            val orderBy = "${timestamp} DESC"
            val query = ("SELECT * FROM $tableName WHERE $selection ORDER BY $orderBy ")
            // Rows come back newest first, so the first element is the latest entry for the token,
            // or null when the token has no rows.
            val historyEntries = database.rawQuery(this::_cursorToHistory, query)
            return historyEntries.firstOrNull()
        }

        fun getUnsubmittedEntries(): List<HistoryEntry> {
            val selection = "${state} = ${HistoryEntry.State.LOCAL_UNSUBMITTED.value}"
            val query = "SELECT * FROM $tableName WHERE $selection"
            return database.rawQuery(this::_cursorToHistory, query)
        }

        fun storeHistoryEntry(history: HistoryEntry) {
            val values = ContentValues()
            values.put(token.name, history.token)
            values.put(timestamp.name, history.timestamp?.toSqliteDateTimeUTCFormat())
            values.put(action.name, history.action)
            values.put(description.name, history.description)
            values.put(state.name, history.state.value)
            values.put(redemptionChange.name, history.redemptionChange)
            values.put(extrasJson.name, JsonMapper.objectToString(history.extrasJson))
            // replace inserts the row, or on a key conflict overwrites the existing row instead of
            // failing.
            database.replace(tableName, null, values)
        }
    }
}
