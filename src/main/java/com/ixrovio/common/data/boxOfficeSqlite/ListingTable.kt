/*
 * Maps rows of the listings table to Listing objects and back. The getListings overloads build a
 * WHERE text and its ? arguments in step, and _getListings runs that query sorted by title.
 * _cursorToListing turns each row into a Listing, and storeListing writes one listing keyed by its
 * id. Members such as database, indexOf and columnNames come from outside this file.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.content.ContentValues
import android.database.Cursor
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.appendCondition
import com.ixrovio.library.data.entities.Listing
import com.ixrovio.library.data.enums.ListingState
import com.ixrovio.library.data.enums.PaymentProvider
import com.ixrovio.library.data.models.FilterViewModel
import java.util.TimeZone

/**
 * The private constructor means every use goes through the companion.
 */
class ListingTable private constructor() {

    @DebugLoggingEnabled(enabled = false)
    companion object : Table {
        val id = StringColumn("_id")
        val title = StringColumn("title")
        val state = StringColumn("state")
        val sourceCurrency = StringColumn("src_currency")
        val baseCurrency = StringColumn("base_currency")
        val timeZone = StringColumn("tz")
        val paymentProvider = StringColumn("provider")

        override val tableName: String = "listings"

        override val columns: Array<Column> = arrayOf(id, title, state, sourceCurrency, baseCurrency, timeZone, paymentProvider)

        override val indices: Array<Index> = arrayOf(Index(title, "listing_title"))

        /**
         * id is the primary key, which storeListing's replace relies on.
         */
        override val primaryKey: Array<Column> = arrayOf(id)


        /**
         * Hands _cursorToListing to queryWhere as the row mapper; no listings are returned here.
         */
        fun loadListings() { queryWhere({ c -> _cursorToListing(c) }) }


        internal fun _cursorToListing(cursor: Cursor): Listing {
            // A null from Listing.create falls back to a bare Listing, which gets the other
            // columns but not this id.
            val listing = Listing.create(cursor.getString(indexOf(id))) ?: Listing()

            listing.title = cursor.getString(indexOf(title))
            listing.state = ListingState.create(cursor.getString(indexOf(state)))
            listing.sourceCurrency = cursor.getString(indexOf(sourceCurrency))
            listing.baseCurrency = cursor.getString(indexOf(baseCurrency))

            // A NULL tz or provider leaves the Listing's own default in place.
            if (!cursor.isNull(indexOf(timeZone))) {
                listing.timeZone = TimeZone.getTimeZone(cursor.getString(indexOf(timeZone)))
            }
            if (!cursor.isNull(indexOf(paymentProvider))) {
                listing.paymentProvider = PaymentProvider.create(cursor.getString(indexOf(paymentProvider)))
            }
            return listing
        }

        /**
         * @return the listings whose state is none of [invalidStates], by title.
         */
        fun getListings(invalidStates: List<ListingState>): List<Listing> {
            val where = StringBuilder()
            val arguments = mutableListOf<String>()
            // With no invalid states nothing is appended, the WHERE stays empty and every listing
            // is returned.
            _appendStateCondition(where, arguments, invalidStates)

            return _getListings(where, arguments)
        }

        /**
         * @return the listings the filter selects (all when it selects none), in a valid state for the
         * filter, that have an event in the filter's timeslot dates, by title.
         */
        fun getListings(filterViewModel: FilterViewModel): List<Listing> {
            val where = StringBuilder()
            val arguments = mutableListOf<String>()
            // Conditions and arguments are appended in the same order, states first and then ids,
            // so each ? takes the right value; the event subquery adds no arguments.
            _appendStateCondition(where, arguments, filterViewModel.invalidListingStates)

            val selectedListingIds = filterViewModel.selectedListingIds
            if (!selectedListingIds.isNullOrEmpty()) {
                where.appendCondition("$id IN (${selectedListingIds.joinToString(",") { "?" }})")
                arguments.addAll(selectedListingIds)
            }

            // An empty event query still keeps only listings that have at least one event row.
            val eventQuery = filterViewModel.toQuery(null, null, null, EventTable.start.name, EventTable.end.name)
            where.appendCondition("$id IN (SELECT ${EventTable.listingId} FROM ${EventTable.tableName}" +
                    (if (eventQuery.isEmpty()) "" else " WHERE $eventQuery") + ")")

            return _getListings(where, arguments)
        }

        fun storeListing(listing: Listing) {
            val values = ContentValues()
            values.put(id.name, listing.id)
            values.put(title.name, listing.title)
            // A null state is stored as UNDEFINED.
            values.put(state.name, listing.state?.toString() ?: ListingState.UNDEFINED.toString())
            values.put(sourceCurrency.name, listing.sourceCurrency)
            values.put(baseCurrency.name, listing.baseCurrency)
            values.put(timeZone.name, listing.timeZone?.id)
            values.put(paymentProvider.name, listing.paymentProvider?.toString())

            // replace, not insert: a listing whose id already has a row overwrites that row.
            database.replace(tableName, null, values)
        }

        private fun _appendStateCondition(where: StringBuilder, arguments: MutableList<String>, invalidStates: List<ListingState>) {
            if (invalidStates.isEmpty()) return
            where.appendCondition("$state NOT IN (${invalidStates.joinToString(",") { "?" }})")
            arguments.addAll(invalidStates.map { it.toString() })
        }

        private fun _getListings(where: StringBuilder, arguments: List<String>): List<Listing> {
            // An empty WHERE becomes null, so no clause is sent; rows come back in ascending title
            // order.
            val cursor = database.query(tableName, columnNames, where.toString().ifEmpty { null },
                arguments.toTypedArray(), null, null, "$title ASC")
            val listings = mutableListOf<Listing>()
            // use closes the cursor even when a row fails to convert.
            cursor.use {
                while (it.moveToNext()) listings.add(_cursorToListing(it))
            }
            return listings
        }
    }
}
