/*
 * Stores host field definitions in a SQLite table and rebuilds HostField objects from its rows.
 * Each row is linked to either a listing or a cost item through its own column, and the public
 * methods here write and query the listing side. List properties such as rate ids and select
 * options are flattened into one text column: they are joined with SPLIT_TOKEN on write and split
 * on it on read. Booleans are kept as 0 or 1.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.text.TextUtils
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.enums.HostFieldContext
import com.ixrovio.library.data.enums.HostFieldType
import java.util.regex.Pattern

class HostFieldTable private constructor() {

    @DebugLoggingEnabled(false)
    companion object : Table {
        /**
         * Separator for the list columns; for example, rate ids a and b are stored as a|||||b. An
         * item containing this text would be split into extra items on read.
         */
        private const val SPLIT_TOKEN = "|||||"

        // columns of host fields table
        val id = StringColumn("_id")
        val listingId = StringColumn("listing_id")
        val costItemId = StringColumn("cost_item_id")
        val context = StringColumn("context")
        val type = StringColumn("type")
        val name = StringColumn("name")
        val hasOther = IntColumn("has_other")
        val sortIndex = IntColumn("sort_index")
        val multiple = IntColumn("multiple")
        val required = IntColumn("required")
        val rateIds = StringColumn("rate_ids")
        val selectOptions = StringColumn("select_options")
        val value = StringColumn("value")

        override val tableName = "host_fields"

        override val columns: Array<Column> = arrayOf(
            id,
            listingId,
            costItemId,
            context,
            type,
            name,
            hasOther,
            sortIndex,
            multiple,
            required,
            rateIds,
            selectOptions,
            value
        )

        override val primaryKey: Array<Column> = arrayOf(id)

        @Suppress("DEPRECATION")
        internal fun _cursorToHostField(cursor: Cursor): HostField {
            val field = HostField.create(cursor.getString(indexOf(id)))
            field.context = HostFieldContext.create(cursor.getString(indexOf(context)))
            field.type = HostFieldType.create(cursor.getString(indexOf(type)))
            field.name = cursor.getString(indexOf(name))
            // Booleans are written as 1 or 0, so any positive value reads as true.
            field.hasOther = cursor.getInt(indexOf(hasOther)) > 0
            field.sortIndex = cursor.getInt(indexOf(sortIndex))
            field.multiple = cursor.getInt(indexOf(multiple)) > 0
            field.required = cursor.getInt(indexOf(required)) > 0
            // Every field read from the table is marked included.
            field.included = true
            field.value = cursor.getString(indexOf(value))

            val rateIdsString = cursor.getString(indexOf(rateIds))
            if (rateIdsString != null) {
                // Split the rate id array
                val rateIds = TextUtils.split(rateIdsString, Pattern.quote(SPLIT_TOKEN))
                field.rateIDs = rateIds.toList()
            }

            val selectOptionsString = cursor.getString(indexOf(selectOptions))
            if (selectOptionsString != null) {
                // Split the select options array
                val selectOptions = TextUtils.split(selectOptionsString, Pattern.quote(SPLIT_TOKEN))
                field.options = selectOptions.toList()
            }

            return field
        }

        fun deleteListingHostFields() {
            // Removes every row that has a listing id, leaving rows that carry only a cost item
            // id.
            val rowsDeleted = database.delete(
                tableName,
                "${listingId}" + " NOT NULL",
                null
            )
            // Logs only when something was actually deleted.
            if (rowsDeleted > 0) {
                logDebug { "Deleted $rowsDeleted listing host fields" }
            }
        }

        fun getListingHostFields(listingId: String): List<HostField> {
            // Companion is needed because the parameter listingId shadows the column of the same
            // name.
            val selection = "${Companion.listingId}=${DatabaseUtils.sqlEscapeString(listingId)}"
            val hostFields = queryWhere(this::_cursorToHostField, selection)

            // Host field values are always cleared on fetch
            for (hostField in hostFields) {
                hostField.value = null
            }

            return hostFields
        }

        fun loadHostFields() {
            queryWhere(this::_cursorToHostField)
        }

        private fun _storeHostField(hostField: HostField, listing_id: String?, cost_item_id: String?) {
            val values = ContentValues()
            values.put(id.name, hostField.id)

            // A listing id takes precedence, and the cost item id is written only when no listing
            // id is given, so this method never fills both columns.
            if (listing_id != null)
                values.put(listingId.name, listing_id)
            else if (cost_item_id != null)
                values.put(costItemId.name, cost_item_id)

            // A missing context or type is stored as the text of the UNDEFINED value rather than
            // null.
            values.put(context.name, hostField.context?.toString()
                ?: HostFieldContext.UNDEFINED.toString())

            values.put(type.name, hostField.type?.toString()
                ?: HostFieldType.UNDEFINED.toString())

            values.put(name.name, hostField.name)
            values.put(hasOther.name, if (hostField.hasOther) 1 else 0)
            values.put(sortIndex.name, hostField.sortIndex)
            values.put(multiple.name, if (hostField.multiple) 1 else 0)
            values.put(required.name, if (hostField.required) 1 else 0)
            values.put(value.name, hostField.value)

            // Join host field rate ids
            val rateIdsString = hostField.rateIDs?.let {
                TextUtils.join(SPLIT_TOKEN, it)
            }
            values.put(rateIds.name, rateIdsString)

            // Join host field options
            val selectOptionsString = hostField.options?.let {
                TextUtils.join(SPLIT_TOKEN, it)
            }
            values.put(selectOptions.name, selectOptionsString)

            // replace overwrites an existing row on a key conflict, so storing a field with the
            // same id again updates it rather than failing.
            database.replace(tableName, null, values)
        }

        fun storeListingHostField(hostField: HostField, listingId: String) {
            // Passes no cost item id, so only the listing column is filled.
            _storeHostField(hostField, listingId, null)
        }
    }
}
