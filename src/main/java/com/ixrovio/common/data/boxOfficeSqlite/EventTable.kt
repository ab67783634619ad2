/*
 * Keeps events in the SQLite "events" table and answers queries about upcoming, ongoing and
 * filtered events. The companion object implements Table by declaring the columns, indices and
 * primary key, and its methods run against the shared database handle. Filters are built up with
 * appendCondition, and ids are quoted with DatabaseUtils.sqlEscapeString before they go into SQL.
 * Dates are stored as text from toSqliteDateTimeUTCFormat and compared to the current time as
 * strings. storeEvent writes whole rows, while storeListing only updates rows that already exist,
 * so an event must be stored before listing changes can reach it.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.aligned
import com.ixrovio.library.common.appendCondition
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.nonEmpty
import com.ixrovio.library.common.rawQuery
import com.ixrovio.library.common.toSqliteDateTimeUTCFormat
import com.ixrovio.library.common.TimePeriod
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.enums.EventState
import com.ixrovio.library.data.enums.ListingState
import com.ixrovio.library.data.models.FilterViewModel
import java.util.Date
import java.util.TimeZone

/**
 * The constructor is private, so all access goes through the companion object.
 */
class EventTable private constructor() {
    @DebugLoggingEnabled(enabled = false)
    companion object : Table {
        // Columns.
        val id = StringColumn("_id")
        val listingId = StringColumn("listing_id")
        val listingState = StringColumn("listing_state")
        val state = StringColumn("state")
        /**
         * start and end hold text from toSqliteDateTimeUTCFormat, and every date filter below
         * compares these strings in SQL.
         */
        val start = StringColumn("start")
        val end = StringColumn("end")

        // Table implementation.
        override val tableName = "events"
        override val columns: Array<Column> = arrayOf(id, listingId, listingState, state, start, end)
        override val indices = arrayOf(
            Index(listingId, "event_listing_id"),
            Index(start, "event_start"),
            Index(end, "event_end")
        )
        /**
         * With id as the key, the replace in storeEvent overwrites any earlier row with the same
         * id.
         */
        override val primaryKey: Array<Column> = arrayOf(id)

        // Public methods.
        fun countEventsByListingIds(
            listingIds: List<String>,
            listingListingIds: List<String>?
        ): Int {

            val query = StringBuilder()

            val now = Date().toSqliteDateTimeUTCFormat()

            if (listingIds.isNotEmpty()) {
                query.appendCondition("${listingId} IN (${listingIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }})")
            }

            // Both filters are combined; an absent or empty id list is ignored.
            if (listingListingIds?.isNotEmpty() == true) {
                query.appendCondition("${id} IN (${listingListingIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }})")
            }

            // An event counts until it is over, meaning its start or its end is still ahead. For
            // example, an event that began yesterday and ends tomorrow is counted. The parentheses
            // keep the OR from binding loosely against the conditions added before it.
            query.appendCondition("($start >= '$now' OR $end >= '$now')")

            return DatabaseUtils.queryNumEntries(database, tableName, query.toString().nonEmpty()).toInt()
        }

        fun getEventDates(events: List<Event>): List<Date> {
            // Aligning to the start of the local day keeps events that already began or ended
            // earlier today.
            val now = Date().aligned(TimePeriod.BEGINNING_OF_DAY, TimeZone.getDefault()).toSqliteDateTimeUTCFormat()

            val where = "${id} IN (${events.joinToString(",") { DatabaseUtils.sqlEscapeString(it.id) }})"

            // STRFTIME turns each date into noon of its day. UNION then drops duplicate days, so
            // an event running from the 3rd to the 5th gives the 3rd and the 5th, but not the 4th.
            val startDaysQuery = "SELECT STRFTIME('%Y-%m-%d 12:00:00', $start) as day FROM $tableName WHERE $where AND ${start} >= '$now'"
            val endDaysQuery = "SELECT STRFTIME('%Y-%m-%d 12:00:00', $end) as day FROM $tableName WHERE $where AND ${end} >= '$now'"

            val groupedQuery = "$startDaysQuery UNION $endDaysQuery ORDER BY day ASC"

            return database.rawQuery({
                // filterNotNull removes rows whose text did not parse into a Date.
                DateHelper.fromSqliteDateTimeUTCString(it.getString(0))
            }, groupedQuery).filterNotNull()
        }

        fun getEvents(): List<Event> = queryWhere({ _cursorToEvent(it) })

        fun getNextUpcomingEvent(listingId: String): Event? {
            val now = Date().toSqliteDateTimeUTCFormat()
            // This uses the same not-yet-over test as countEventsByListingIds. Sorting by start
            // makes the single returned row the earliest one, or null if none matches.
            val selection = "${this.listingId}=${DatabaseUtils.sqlEscapeString(listingId)} AND ($start >= '$now' OR $end >= '$now')"
            val sortOrder = "$start ASC"

            return querySingleWhere({ _cursorToEvent(it) }, selection, sortOrder)
        }

        val isEventOngoing: Boolean get() {
            // Passing now as both bounds gives end >= now AND start <= now, which selects events
            // running at this moment on listings that are neither draft nor inactive.
            val query = _activeEventsQuery(Date(), Date())
            return DatabaseUtils.queryNumEntries(database, tableName, query) > 0
        }

        fun storeEvent(event: Event) {
            val eventValues = ContentValues()

            eventValues.put(id.name, event.id)

            // Listing.
            if (event.listing != null) {
                // replace writes a complete row, so when the event has no listing, listing_id and
                // listing_state end up null.
                _putListing(eventValues, event.listing!!)
            }

            eventValues.put(state.name, event.state.toString())
            eventValues.put(start.name, if (event.start != null) event.start!!.toSqliteDateTimeUTCFormat() else null)
            eventValues.put(end.name, if (event.end != null && event.end != null) event.end!!.toSqliteDateTimeUTCFormat() else null)

            database.replace(tableName, null, eventValues)
        }

        fun storeListing(listing: Listing) {
            val values = ContentValues()
            _putListing(values, listing)

            // This updates every event row that points to the listing, touching only the listing
            // columns.
            val updated = database.update(tableName,
                values,
                "${listingId}=?",
                arrayOf(listing.id)
            )

            // When no row matched, the listing data is not kept anywhere.
            if (updated == 0) {
                logDebug { "Listing \"${listing.id}\" not updated, event not inserted yet." }
            }
        }

        fun getEvents(limitedListingIds: List<String>? = null): List<Event> {
            // This is the same ongoing-now filter as isEventOngoing, optionally narrowed to the
            // given event ids.
            val query = StringBuilder(_activeEventsQuery(Date(), Date()))

            if (limitedListingIds?.isNotEmpty() == true) {
                query.appendCondition("${id} IN (${limitedListingIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }})")
            }

            val sortOrder = "$start ASC"

            return queryWhere({ _cursorToEvent(it) }, query.toString(), sortOrder)
        }

        // Private methods.
        private fun _cursorToEvent(cursor: Cursor): Event {
            val event = Event.create(cursor.getString(indexOf(id)))
            event.state = EventState.create(cursor.getString(indexOf(state)))
            event.start = DateHelper.fromSqliteDateTimeUTCString(cursor.getString(indexOf(start)))
            event.end = DateHelper.fromSqliteDateTimeUTCString(cursor.getString(indexOf(end)))

            // listing_id may be null for events stored without a listing.
            if (!cursor.isNull(indexOf(listingId))) {
                event.setListingId(cursor.getString(indexOf(listingId)))
            }

            return event
        }

        private fun _putListing(values: ContentValues, listing: Listing) {
            values.put(listingId.name, listing.id)

            // A null state is not put. On update, that leaves the stored state unchanged.
            listing.state?.let { values.put(listingState.name, it.toString()) }
        }

        /**
         * A null date skips its bound, so the result may hold only the listing-state conditions.
         */
        private fun _activeEventsQuery(startDate: Date?, endDate: Date?) : String = buildString {
            if (startDate != null) {
                appendCondition("$end >= '${startDate.toSqliteDateTimeUTCFormat()}'")
            }

            if (endDate != null) {
                appendCondition("$start <= '${endDate.toSqliteDateTimeUTCFormat()}'")
            }

            // Ignore draft and inactive listings.
            appendCondition("${listingState} != '${ListingState.DRAFT}'")
            appendCondition("${listingState} != '${ListingState.INACTIVE}'")
        }

        fun getEvents(
            filterViewModel: FilterViewModel,
            organizationId: String? = null
        ): List<Event> {
            val query = filterViewModel.toQuery(id.toString(), null, listingId.toString(), start.toString(), end.toString())

            organizationId?.let {
                query.appendCondition("${listingId}=${DatabaseUtils.sqlEscapeString(it)}")
            }

            // Only distinct ids are selected, so each returned Event is created from its id alone,
            // and the order follows start.
            val statement = "SELECT DISTINCT $id FROM $tableName ${if (query.isEmpty()) "" else "WHERE $query"} ORDER BY $start ASC"

            return database.rawQuery({ Event.create(it.getString(0)) }, statement)

        }

        fun loadEvents() {
            queryWhere({ _cursorToEvent(it) })
        }
    }
}
