/*
 * Maps rows of the rates table to Rate objects and back. The companion object is the Table, and
 * its column list sets the order in which queries select columns, so indexOf gives the cursor
 * position that _cursorToRate reads. _getFilteredWhere builds one WHERE clause shared by
 * countRates and getRates, so a count and the list it sizes apply the same filters. storeRate
 * writes a Rate with replace, and _cursorToRate reads it back, turning stored enum text into
 * values through each enum's create.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.appendCondition
import com.ixrovio.library.common.appendFilters
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.data.enums.RateClient
import com.ixrovio.library.data.enums.RateState
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.data.models.FilterViewModel

class RateTable private constructor() {

    @DebugLoggingEnabled(enabled = false)
    companion object : Table {
        val id = StringColumn( "_id")
        val name = StringColumn( "name")
        val state = StringColumn( "state")
        val type = StringColumn( "type")
        val clientGroup = StringColumn( "client_group")
        val description = StringColumn( "description")
        val sourcePrice = DoubleColumn( "src_price")
        val sourceCurrency = StringColumn( "src_currency")
        val maxTickets = IntColumn( "max_tickets")
        val minTickets = IntColumn( "min_tickets")
        val maxRedemptions = IntColumn( "max_redemptions")
        val listingId = StringColumn( "listing_id")
        val optionName = StringColumn("option_name")

        override val tableName: String = "rates"

        /**
         * Order matters: queries select columnNames in this order and indexOf returns positions in
         * this array, so a column added here is both selected and read at its own index.
         */
        override val columns: Array<Column> = arrayOf(id, name, state, type, clientGroup, description, sourcePrice, sourceCurrency, maxTickets, minTickets, maxRedemptions, listingId, optionName)

        override val indices: Array<Index> = arrayOf(Index(name, "rate_name"), Index(type, "rate_type"))

        override val primaryKey: Array<Column> = arrayOf(id)


        fun loadRates() { queryWhere({ c -> _cursorToRate(c) }) }


        /**
         * Builds a Rate from the cursor's current row. The cursor must come from a query that
         * selects columnNames in order.
         */
        internal fun _cursorToRate(cursor: Cursor): Rate {

            val id = cursor.getString(indexOf(id))
            // If Rate.create gives null, a fresh Rate is used, and the row's id is not set on it.
            val rate = (Rate.create(id)) ?: Rate()

            rate.name = (cursor.getString(indexOf(name)))
            rate.state = (RateState.create(cursor.getString(indexOf(state))))
            rate.type = (RateType.create(cursor.getString(indexOf(type))))
            rate.client = (RateClient.create(cursor.getString(indexOf(clientGroup))))
                rate.description = cursor.getString(indexOf(description))
                rate.sourcePrice = cursor.getDouble(indexOf(sourcePrice))
                rate.sourceCurrency = cursor.getString(indexOf(sourceCurrency))

                // A stored count of 0 or less leaves the Rate's own value as it was. For example,
                // max_tickets 0 keeps whatever value Rate already holds.
                val maxTicketCount = cursor.getInt(indexOf(maxTickets))
                if (maxTicketCount > 0) rate.maxTickets = maxTicketCount
                val minTicketCount = cursor.getInt(indexOf(minTickets))
                if (minTicketCount > 0) rate.minTickets = minTicketCount
                val maxRedemptionCount = cursor.getInt(indexOf(maxRedemptions))
                if (maxRedemptionCount > 0) rate.maxRedemptions = maxRedemptionCount

                // setListingId is called only when the column holds a value.
                if (!cursor.isNull(indexOf(listingId))) {
                            rate.setListingId(cursor.getString(indexOf(listingId)))
                }
                rate.optionName = cursor.getString(indexOf(optionName))
            return rate
        }
        /**
         * Conditions are added only for non-null arguments, so with all three null the builder
         * stays empty and the query is unfiltered.
         */
        private fun _getFilteredWhere(filters: FilterViewModel? = null, listingId: String? = null, addon: Boolean?): StringBuilder {

            val where = StringBuilder()
            if (filters != null)
                where.appendFilters(filters, null, id.toString(), this.listingId.toString(), null, null, null, addon)

            // Rows with no listing match any listingId. For example, "L1" keeps rows whose
            // listing_id is NULL or 'L1'. The value is quoted by sqlEscapeString.
            if (listingId != null) {
                where.appendCondition("(${this.listingId} IS NULL OR ${this.listingId}=${DatabaseUtils.sqlEscapeString(listingId)})")
            }

            // true keeps only ADDON rates and false drops them. Under !=, a row whose type is NULL
            // is dropped too, because SQL treats a comparison with NULL as unknown.
            if (addon != null) {
                if (addon)
                    where.appendCondition("$type = '${RateType.ADDON.value}'")
                else
                    where.appendCondition("$type != '${RateType.ADDON.value}'")
            }

            return where
        }


        fun countRates(filters: FilterViewModel? = null, listingId: String? = null, addon: Boolean? = null) : Int {

            val where = _getFilteredWhere(filters, listingId, addon)

            // queryNumEntries returns a Long, which is narrowed here to Int.
            return DatabaseUtils.queryNumEntries(database, tableName, where.toString()).toInt()
        }

        fun getRates(filters: FilterViewModel? = null, listingId: String? = null, addon: Boolean?): List<Rate> {

            val where = _getFilteredWhere(filters, listingId, addon)
            return queryWhere({ c -> _cursorToRate(c) }, where.toString())
        }

        fun storeRate(rate: Rate) {

            val values = ContentValues()
            values.put(id.name, rate.id)
            values.put(name.name, rate.name)
            // A null enum is stored as the text of its UNDEFINED value, so state, client_group and
            // type always get a value.
            values.put(state.name, rate.state?.toString() ?: RateState.UNDEFINED.toString())
            values.put(clientGroup.name, rate.client?.toString() ?: RateClient.UNDEFINED.toString())
            values.put(description.name, rate.description)
            values.put(sourcePrice.name, rate.sourcePrice)
            values.put(type.name, rate.type?.toString() ?: RateType.UNDEFINED.toString())
            values.put(sourceCurrency.name, rate.sourceCurrency)
            values.put(maxTickets.name, rate.maxTickets)
            values.put(minTickets.name, rate.minTickets)
            values.put(maxRedemptions.name, rate.maxRedemptions)
            values.put(optionName.name, rate.optionName)

            val listing = rate.listing
            if (listing != null)
                values.put(listingId.name, listing.id)

            // replace inserts the row, or replaces a row that conflicts on a unique key. A
            // replaced row keeps none of its old values, so a Rate with no listing leaves
            // listing_id at the column default.
            database.replace(tableName, null, values)
        }
    }
}
