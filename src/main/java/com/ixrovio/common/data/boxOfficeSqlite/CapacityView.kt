/*
 * Defines an SQLite view that pairs events with rates and turns its rows into shared Capacity
 * objects. The select string cross-joins EventTable with RateTable. It keeps a rate either when
 * the rate has no listing or when the rate shares the event's listing, and it drops any event/rate
 * pair that CapacityExclusions records. _cursorToCapacity maps each row to a Capacity, and
 * loadCapacities and getCapacities both run through it via queryWhere. The three
 * *FilterIntersecting methods reduce an id list to the ids still present in the view under the
 * condition from appendAfterYesterdayCondition on the event end column.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixrovio.library.common.appendAfterYesterdayCondition
import com.ixrovio.library.common.appendCondition
import com.ixrovio.library.common.rawQuery
import com.ixrovio.library.data.entities.Capacity
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.library.managers.ModelManager

@Suppress("unused")
class CapacityView private constructor() {
    
    /**
     * The companion implements View, so callers use the column objects and queries through
     * CapacityView itself, and the private constructor prevents any instances.
     */
    companion object : View {
        override val viewName = "capacities_view"
        val listingId = StringColumn("listing_id")
        val eventId = StringColumn("event_id")
        val eventStart = StringColumn("event_start_date")
        val eventEnd = StringColumn("event_end_date")
        val rateId = StringColumn("rate_id")
        val rateName = StringColumn("rate_name")
        val rateType = StringColumn("rate_type")
        val listingState = StringColumn("listing_state")
        
        /**
         * Holds the same eight aliases that select produces, in the same order.
         */
        override val columnNames = arrayOf(
                listingId.name,
                eventId.name,
                eventStart.name,
                eventEnd.name,
                rateId.name,
                rateName.name,
                rateType.name,
                listingState.name)
        
        /**
         * Exposes the View interface's default database getter unchanged.
         */
        override val database: SQLiteDatabase get() = super.database
        
        // Every event paired with each rate of its listing (or with listing-less rates), minus excluded pairs
        override val select
            get() =
                Triple(EventTable.Companion, RateTable.Companion, CapacityExclusions.Companion).let { tables ->
                    val eventTable = tables.first.tableName
                    val eventTableId = tables.first.id
                    val eventTableStart = tables.first.start
                    val eventTableEnd = tables.first.end
                    val eventListingId = tables.first.listingId
                    val eventListingState = tables.first.listingState
                    
                    val rateTable = tables.second.tableName
                    val rateTableId = tables.second.id
                    val rateTableName = tables.second.name
                    val rateTableType = tables.second.type
                    val rateListingId = tables.second.listingId
                    
                    val exclusionTable = tables.third.tableName
                    val exclusionTableRateId = tables.third.getRateId()
                    val exclusionTableEventId = tables.third.getEventId()
                    
                    "SELECT " +
                        "$eventTable.$eventListingId AS $listingId, " +
                        "$eventTable.$eventTableId AS $eventId, " +
                        "$eventTable.$eventTableStart AS $eventStart, " +
                        "$eventTable.$eventTableEnd AS $eventEnd, " +
                        "$rateTable.$rateTableId AS $rateId, " +
                        "$rateTable.$rateTableName AS $rateName, " +
                        "$rateTable.$rateTableType AS $rateType, " +
                        "$eventTable.$eventListingState AS $listingState " +
                        "FROM $eventTable CROSS JOIN $rateTable " +
                        "WHERE ($rateTable.$rateListingId IS NULL OR $eventTable.$eventListingId = $rateTable.$rateListingId) " +
                        "AND (" +
                        "NOT EXISTS(" +
                        "SELECT 1 FROM $exclusionTable " +
                        "WHERE $exclusionTable.$exclusionTableEventId = $eventTable.$eventTableId " +
                        "AND $exclusionTable.$exclusionTableRateId = $rateTable.$rateTableId))"
                }
        
        /**
         * Each id is read as null when its column is SQL NULL. Both ids go into combinedID, so
         * every event/rate pair maps to one Capacity.
         */
        internal fun _cursorToCapacity(cursor: Cursor): Capacity {
            val rateId =
                if (cursor.isNull(indexOf(this.rateId.name))) null else cursor.getString(indexOf(this.rateId.name))
            val eventId =
                if (cursor.isNull(indexOf(this.eventId.name))) null else cursor.getString(indexOf(this.eventId.name))
            
            // An existing Capacity keeps the rate and event it already links to. Only missing
            // links are filled, and a null id leaves its link unset.
            return Capacity.getOrCreate(Capacity.combinedID(eventId, rateId)).apply {
                if (this.rate == null && rateId != null) this.rate =
                    ModelManager.instance.getOrCreate(rateId!!, Rate::class.java)
                if (this.event == null && eventId != null) this.event =
                    ModelManager.instance.getOrCreate(eventId!!, Event::class.java)
            }
        }
        
        /**
         * Runs queryWhere with no condition or order, so _cursorToCapacity is applied to every row
         * of the view.
         */
        fun loadCapacities() {
            queryWhere(::_cursorToCapacity)
        }
        
        fun getCapacities(
            filterViewModel: FilterViewModel,
            addOnFilter: Boolean? = null,
            listingId: String? = null,
        ): List<Capacity> {
            // The filter model builds the WHERE clause from these view column names. The extra
            // conditions are then appended to the same builder before the query runs.
            return filterViewModel
                .toQuery(
                    eventIdColumn = eventId.toString(),
                    rateIdColumn = rateId.toString(),
                    listingIdColumn = this.listingId.toString(),
                    maxDateColumn = eventStart.toString(),
                    minDateColumn = eventEnd.toString(),
                    listingStateColumn = listingState.toString(),
                    isAddOn = addOnFilter)
                .apply {
                    // The label this@Companion is needed because the listingId parameter shadows
                    // the column. Quotes are doubled, so "O'Hara" becomes 'O''Hara'.
                    if (listingId != null) appendCondition("${this@Companion.listingId}='${listingId.replace("'", "''")}'")
                    // A null addOnFilter adds nothing, true keeps only ADDON rates and false keeps
                    // all others. Under SQL's != a row whose rate_type is NULL is dropped in both
                    // cases.
                    if (addOnFilter != null) if (addOnFilter) appendCondition("$rateType = '${RateType.ADDON.value}'")
                    else appendCondition("$rateType != '${RateType.ADDON.value}'")
                }
                .let { queryWhere(::_cursorToCapacity, it.toString(), "$eventStart ASC, $eventId, $rateName ASC") }
        }
        
        /**
         * An empty list is returned as it is, with no query. DISTINCT is needed because an event
         * appears once for each of its rates.
         */
        fun currentEventFilterIntersecting(eventIds: List<String>): List<String> {
            if (eventIds.isEmpty()) return eventIds
            val where = StringBuilder().apply {
                // Each id is quoted with its inner quotes doubled, so ["a", "b'c"] becomes IN
                // ('a','b''c').
                appendCondition("$eventId IN (${eventIds.joinToString(separator = ",") { "'${it.replace("'", "''")}'" }})")
                appendAfterYesterdayCondition(eventEnd.toString())
            }
            
            return database.rawQuery({ it.getString(0) }, "SELECT DISTINCT $eventId from $viewName WHERE $where")
        }
        
        /**
         * This works like currentEventFilterIntersecting but matches and returns listing ids.
         */
        fun currentListingFilterIntersecting(listingIds: List<String>): List<String> {
            if (listingIds.isEmpty()) return listingIds
            val where = StringBuilder().apply {
                appendCondition("$listingId IN (${listingIds.joinToString(separator = ",") { "'${it.replace("'", "''")}'" }})")
                appendAfterYesterdayCondition(eventEnd.toString())
            }
            
            return database.rawQuery({ it.getString(0) }, "SELECT DISTINCT $listingId from $viewName WHERE $where")
        }
        
        /**
         * This works like currentEventFilterIntersecting but matches and returns rate ids.
         */
        fun currentRateFilterIntersecting(rateIds: List<String>): List<String> {
            if (rateIds.isEmpty()) return rateIds
            val where = StringBuilder().apply {
                appendCondition("$rateId IN (${rateIds.joinToString(separator = ",") { "'${it.replace("'", "''")}'" }})")
                appendAfterYesterdayCondition(eventEnd.toString())
            }
            
            return database.rawQuery({ it.getString(0) }, "SELECT DISTINCT $rateId from $viewName WHERE $where")
        }
    }
}
