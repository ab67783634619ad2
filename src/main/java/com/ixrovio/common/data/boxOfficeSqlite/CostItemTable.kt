/*
 * Maps rows of the cost_items SQLite table to and from CostItem entities and server JSON, and
 * answers the count and paging queries built on them. The three storeCostItem overloads all end in
 * the field-by-field one, which binds a compiled INSERT OR REPLACE statement that the companion
 * caches on first use and reuses after. Reads turn each cursor row back into a CostItem through
 * _cursorToCostItem. The query methods share the WHERE-clause builders: _stateIsValid limits rows
 * to the valid ticket states, the event/rate builder adds id filters, and the type/search builder
 * adds the add-on flag and a text match.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteStatement
import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.bindNullableBoolean
import com.ixrovio.library.common.bindNullableInt
import com.ixrovio.library.common.bindNullableString
import com.ixrovio.library.common.toISODateTimeUTCString
import com.ixrovio.library.common.toInt
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.enums.CheckInState
import com.ixrovio.library.data.enums.TicketState
import java.util.Date

/**
 * The constructor is private, so the class is never instantiated and all table access goes through
 * the companion object.
 */
class CostItemTable private constructor() {

    // region Properties

    @DebugLoggingEnabled(enabled = false)
    companion object : Table {

        override val tableName = "cost_items"

        // ----------------------------------------------------------------------------------------

        val id = StringColumn("_id")
        /**
         * Holds the string form of a TicketState, written with toString() and read back with
         * TicketState.create; _stateIsValid filters on it.
         */
        val state = StringColumn("state")

        val rateId = StringColumn("rate_id")
        val eventId = StringColumn("event_id")

        val guestFirstName = StringColumn("guest_first_name", arrayOf(ColumnOptions.NO_CASE))
        val guestLastName = StringColumn("guest_last_name", arrayOf(ColumnOptions.NO_CASE))
        val guestEmail = StringColumn("guest_email", arrayOf(ColumnOptions.NO_CASE))
        /**
         * Derived column that no JSON key fills; storeCostItem builds it from the guest fields,
         * and it is both the LIKE search target and the first sort key in getCostItems.
         */
        val guestSearchField = StringColumn("guest_search_field", arrayOf(ColumnOptions.NO_CASE))
        /**
         * ISO UTC text, or null when not checked in; getValidCostItems only returns rows where it
         * is null.
         */
        val checkedInAt = StringColumn("checked_in_at")
        val checkInState = StringColumn("checked_in_state")
        val qrToken = StringColumn("qr_token")
        val importSource = StringColumn("import_source")
        /**
         * Filled from the JSON key "redemption_balance"; the offline balance is only written when
         * storing from a CostItem.
         */
        val onlineRedemptionBalance = IntColumn("online_redemption_balance")
        val offlineRedemptionBalance = IntColumn("offline_redemption_balance")
        /**
         * Stored as an integer flag; reading treats only the value 1 as true.
         */
        val isAddOn = IntColumn("is_addon", arrayOf(ColumnOptions.DEFAULT_FALSE))

        // ----------------------------------------------------------------------------------------

        override val columns: Array<Column> = arrayOf(
                id, state,
                rateId, eventId,
                guestFirstName,
                guestLastName,
                guestEmail,
                guestSearchField,
                checkedInAt,
                checkInState,
                qrToken,
                importSource,
                onlineRedemptionBalance,
                offlineRedemptionBalance,
                isAddOn
        )

        // ----------------------------------------------------------------------------------------

        override val primaryKey: Array<Column> = arrayOf(
                id
        )

        // ----------------------------------------------------------------------------------------

        override val indices: Array<Index> = arrayOf(
                Index(guestSearchField, "cost_item_guest_search_field"),
                Index(eventId, "cost_item_rate_id"),
                Index(rateId, "cost_item_event_id"),
                Index(isAddOn, "cost_item_is_addon"),
                Index(qrToken, "cost_item_qr_token"),
                Index(state, "cost_item_state")
        )

        // endregion

        // region Methods

        private fun _costItemsQuery(searchText: String? = null, type: CostItem.Type, eventIds: List<String>?, rateIds: List<String>?): String {

            // Only ADDON yields is_addon=1; every other type yields is_addon=0.
            val boolean = (type == CostItem.Type.ADDON)
            val sb = StringBuilder(_costItemsQuery(eventIds, rateIds))
            sb.append(" AND $isAddOn=${boolean.toInt()}")

            // A null or empty search adds no filter; otherwise the text is wrapped in % and
            // escaped, so "ann" becomes guest_search_field LIKE '%ann%' and matches anywhere in
            // the field.
            if (searchText != null && searchText.isNotEmpty()) {

                sb.append(" AND ($guestSearchField LIKE ${DatabaseUtils.sqlEscapeString("%$searchText%")})")
            }

            return sb.toString()
        }

        /**
         * Looks up each column's cursor position with indexOf and converts stored strings back
         * through the same enum and date helpers that the CostItem store overload writes with.
         */
        internal fun _cursorToCostItem(cursor: Cursor): CostItem {

            val costItem = CostItem.create(cursor.getString(indexOf(id)))
            costItem.state = TicketState.create(cursor.getString(indexOf(state)))
            costItem.guestFirstName = cursor.getString(indexOf(guestFirstName))
            costItem.guestLastName = cursor.getString(indexOf(guestLastName))
            costItem.guestEmail = cursor.getString(indexOf(guestEmail))
            costItem.checkedInAt = DateHelper.fromISODateTimeUTCString(cursor.getString(indexOf(checkedInAt)))
            costItem.checkInState = CheckInState.create(cursor.getString(indexOf(checkInState)))
            costItem.qrToken = cursor.getString(indexOf(qrToken))
            costItem.importSource = cursor.getString(indexOf(importSource))
            costItem.onlineRedemptionBalance = cursor.getInt(indexOf(onlineRedemptionBalance))
            costItem.offlineRedemptionBalance = cursor.getInt(indexOf(offlineRedemptionBalance))
            costItem.isAddOn = (cursor.getInt(indexOf(isAddOn)) == 1)

            // The rate and event setters are only called for non-null ids, so a row without them
            // leaves the entity's defaults untouched.
            if (!cursor.isNull(indexOf(rateId))) {

                costItem.setRateId(cursor.getString(indexOf(rateId)))
            }

            if (!cursor.isNull(indexOf(eventId))) {

                costItem.setEventId(cursor.getString(indexOf(eventId)))
            }

            return costItem
        }

        /**
         * Always starts with the valid-state condition, so every clause built here can take
         * further " AND ..." parts; a null or empty id list adds no filter at all.
         */
        private fun _costItemsQuery(eventIds: List<String>?, rateIds: List<String>?): String {

            val sb = StringBuilder(_stateIsValid() + " ")

            if (eventIds != null && eventIds.isNotEmpty()) {

                val joinedEventIds = eventIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }
                // Rows without an event still match, e.g. ["e1","e2"] gives AND (event_id IS NULL
                // OR event_id IN ('e1','e2')).
                sb.append(" AND ($eventId IS NULL OR $eventId IN ($joinedEventIds))")
            }

            if (rateIds != null && rateIds.isNotEmpty()) {

                val joinedRateIds = rateIds.joinToString(",") { DatabaseUtils.sqlEscapeString(it) }
                // Unlike the event filter, this one is strict: a null rate_id never matches IN, so
                // such rows drop out.
                sb.append(" AND $rateId in ($joinedRateIds)")
            }

            return sb.toString()
        }

        private fun _getOfflineRedemeptionBalance(qrToken: String?): Int? {

            if (TextUtils.isEmpty(qrToken)) {
                return null
            }

            val costItem = querySingleWhere({ _cursorToCostItem(it) }, "${this@Companion.qrToken}=${DatabaseUtils.sqlEscapeString(qrToken)}")

            // Returns 0 when no row has this token, and null only for a null or empty token.
            return costItem?.offlineRedemptionBalance ?: 0
        }

        private fun _stateIsValid(): String {

            // Quotes each state's string form and joins them, giving state IN ('X','Y',...) with
            // all five valid states.
            val joinedValidStates = "'" + _validStates.joinToString("','") + "'"

            return "$state IN ($joinedValidStates)"
        }

        fun countAddOns(eventIds: List<String>?, rateIds: List<String>?): Int {

            // Uses the event/rate builder directly, so no search text applies and the add-on flag
            // is fixed to 1.
            val whereClause = _costItemsQuery(eventIds, rateIds) + " AND $isAddOn=1"

            return (DatabaseUtils.queryNumEntries(this@Companion.database, tableName, whereClause).toInt())
        }

        fun countCheckedInCostItems(eventIds: List<String>?, rateIds: List<String>?): Int {

            val costItemsQuery = _costItemsQuery(null, CostItem.Type.COST_ITEM, eventIds, rateIds)
            val whereClause = StringBuilder(costItemsQuery)
            // Counts valid non-add-on items where either redemption balance is above zero.
            whereClause.append(" AND ($onlineRedemptionBalance > 0 OR ${offlineRedemptionBalance} > 0)")

            return DatabaseUtils.queryNumEntries(this@Companion.database, tableName, whereClause.toString()).toInt()
        }

        fun countCostItems(query: String, type: CostItem.Type, eventIds: List<String>?, rateIds: List<String>?): Int {

            val whereClause = _costItemsQuery(query, type, eventIds, rateIds)

            return DatabaseUtils.queryNumEntries(this@Companion.database, tableName, whereClause).toInt()
        }

        fun countCostItemsToSynchronize(): Int {

            // Ignores state, type and filters, counting any row whose offline balance is non-zero.
            val whereClause = "$offlineRedemptionBalance != 0"

            return DatabaseUtils.queryNumEntries(this@Companion.database, tableName, whereClause).toInt()
        }

        fun countSoldCostItems(eventIds: List<String>?, rateIds: List<String>?): Int {

            // Null search text means every valid non-add-on item that passes the event and rate
            // filters is counted.
            val whereClause = _costItemsQuery(null, CostItem.Type.COST_ITEM, eventIds, rateIds)

            return DatabaseUtils.queryNumEntries(this@Companion.database, tableName, whereClause).toInt()
        }

        fun getCostItem(qrToken: String): CostItem? {

            if (TextUtils.isEmpty(qrToken)) {
                return null
            }

            // this.qrToken is the column here, since the parameter shadows it.
            return querySingleWhere({ _cursorToCostItem(it) }, "${this.qrToken}=${DatabaseUtils.sqlEscapeString(qrToken)}")
        }

        fun getCostItems(query: String, type: CostItem.Type, eventIds: List<String>?, rateIds: List<String>?, limit: Int, offset: Int): List<CostItem> {

            // Ties on the search field are broken by QR token, which keeps limit/offset pages from
            // overlapping when guest names repeat.
            val sortOrder = "$guestSearchField COLLATE NOCASE, $qrToken COLLATE NOCASE"

            val whereClause = _costItemsQuery(query, type, eventIds, rateIds)

            return queryWhere({ _cursorToCostItem(it) }, whereClause, sortOrder, limit, offset)
        }

        fun getValidCostItems(offset: Int): List<CostItem> {

            // Valid, non-add-on and not yet checked-in items, read in fixed pages of 200 starting
            // at offset.
            val whereClause = _stateIsValid() + " AND $isAddOn=0 AND $checkedInAt IS NULL"

            return queryWhere({ _cursorToCostItem(it) }, whereClause, null, 200, offset)
        }

        fun storeCostItem(id: String?, state: String?, guestFirstName: String?, guestLastName: String?, guestEmail: String?, checkedInAt: String?, checkInState: String?, qrToken: String?, importSource: String?, onlineRedemptionBalance: Int?, isAddOn: Boolean?, rateId: String?, eventId: String?, offlineRedemptionBalance: Int? = null) {

            // Compiles the statement once, with the column list and one placeholder per column
            // taken from columns, then keeps it in _insertStatement for later calls.
            val statement = _insertStatement ?: database.compileStatement("INSERT OR REPLACE INTO $tableName (${columns.joinToString(",") { "$it" }}) VALUES (${columns.joinToString(",") { "?" }})")

            if (_insertStatement == null) {

                _insertStatement = statement
            }

            // Searchable text made of last name, first name and email
            val guestSearchField = arrayOf(guestLastName, guestFirstName, guestEmail).filterNotNull().joinToString(" ")

            // Each value is placed by indexOf, so the bind calls need not follow the columns
            // order; all fifteen columns get a bind call on each store, so no value from an
            // earlier call is carried into this one.
            statement.bindNullableString(indexOf(Companion.id), id)
            statement.bindNullableString(indexOf(Companion.state), state)
            statement.bindNullableString(indexOf(Companion.guestFirstName), guestFirstName)
            statement.bindNullableString(indexOf(Companion.guestLastName), guestLastName)
            statement.bindNullableString(indexOf(Companion.guestEmail), guestEmail)
            // Nulls were dropped before joining, so last name A, no first name and email C gives
            // "A C".
            statement.bindNullableString(indexOf(Companion.guestSearchField), guestSearchField)
            statement.bindNullableString(indexOf(Companion.checkedInAt), checkedInAt)
            statement.bindNullableString(indexOf(Companion.checkInState), checkInState)
            statement.bindNullableString(indexOf(Companion.qrToken), qrToken)
            statement.bindNullableString(indexOf(Companion.importSource), importSource)
            statement.bindNullableInt(indexOf(Companion.onlineRedemptionBalance), onlineRedemptionBalance)
            statement.bindNullableInt(indexOf(Companion.offlineRedemptionBalance), offlineRedemptionBalance)
            statement.bindNullableBoolean(indexOf(Companion.isAddOn), isAddOn)
            // this.rateId and this.eventId are the columns; the parameters with the same names
            // shadow them.
            statement.bindNullableString(indexOf(this.rateId), rateId)
            statement.bindNullableString(indexOf(this.eventId), eventId)

            // REPLACE on an existing _id writes the whole row anew, so any column bound as null
            // here replaces what was stored before.
            statement.executeInsert()
        }

        /**
         * Flattens the entity to the strings and ids the base overload expects, including the
         * offline balance that the JSON path does not supply.
         */
        fun storeCostItem(costItem: CostItem) {

            val id = costItem.id
            val state = costItem.state.toString()
            val guestFirstName = costItem.guestFirstName
            val guestLastName = costItem.guestLastName
            val guestEmail = costItem.guestEmail
            // The explicit cast is needed because Kotlin does not smart-cast checkedInAt, a
            // mutable property, after the null check.
            val checkedInAt = if (costItem.checkedInAt != null) ((costItem.checkedInAt as Date).toISODateTimeUTCString()) else null
            val checkInState = costItem.checkInState.toString()
            val qrToken = costItem.qrToken
            val importSource = costItem.importSource
            val onlineRedemptionBalance = costItem.onlineRedemptionBalance
            val isAddOn = costItem.isAddOn
            // A missing rate or event stores a null id, which the reader then skips.
            val rateId = costItem.rate?.id
            val eventId = costItem.event?.id

            storeCostItem(id, state, guestFirstName, guestLastName, guestEmail, checkedInAt, checkInState, qrToken, importSource, onlineRedemptionBalance, isAddOn, rateId, eventId, costItem.offlineRedemptionBalance)
        }

        /**
         * Reads each field by its JSON key; a missing key gives null, and Jackson's textValue()
         * also gives null for a node that is not text.
         */
        fun storeCostItem(node: JsonNode, isAddOn: Boolean) {

            val id = node.get("id")?.textValue()
            val state = node.get("state")?.textValue()
            val guestFirstName = node.get("guest_first_name")?.textValue()
            val guestLastName = node.get("guest_last_name")?.textValue()
            val guestEmail = node.get("guest_email")?.textValue()
            val checkedInAt = node.get("checked_in_at")?.textValue()
            val checkInState = node.get("check_in_state")?.textValue()
            // Some JSON keys differ from the column names: "qr_code" fills qr_token and
            // "check_in_state" fills checked_in_state.
            val qrToken = node.get("qr_code")?.textValue()
            val importSource = node.get("import_source")?.textValue()
            // Jackson's intValue() gives 0 for a node that is not a number.
            val onlineRedemptionBalance = node.get("redemption_balance")?.intValue()
            val rateId = node.get("rate_id")?.textValue()
            val eventId = node.get("event_id")?.textValue()

            // The offline balance argument is omitted, so it takes the default null, and replacing
            // an existing row stores that instead of the previous balance.
            storeCostItem(id, state, guestFirstName, guestLastName, guestEmail, checkedInAt, checkInState, qrToken, importSource, onlineRedemptionBalance, isAddOn, rateId, eventId)
        }

        // endregion

        // region Private properties

        private var _insertStatement: SQLiteStatement? = null
        /**
         * The states that _stateIsValid accepts; adding or removing one changes every count and
         * list that builds on it.
         */
        private val _validStates = arrayOf(TicketState.PAID, TicketState.CLOSED, TicketState.ENDED, TicketState.PARTIAL, TicketState.UNDEFINED)

        // endregion
    }

    // endregion
}
