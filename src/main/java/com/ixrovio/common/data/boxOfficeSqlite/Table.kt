/*
 * Gives each table object shared SQLite access. The database comes from
 * EventSQLiteManager.instance, and the query helpers always select columnNames, which is built
 * from columns in order, so indexOf(column) is that column's cursor index.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.querySingleWhere
import com.ixrovio.library.common.queryWhere

interface Table {
    val tableName: String

    val columns: Array<Column>

    val primaryKey: Array<Column>

    val indices: Array<Index> get() = arrayOf()


    val database: SQLiteDatabase get() {
        return EventSQLiteManager.instance.database
    }


    /**
     * Matches with equals on the column objects, so pass the same instance that is held in
     * columns. An unknown column gives -1.
     */
    fun indexOf(column: Column): Int { return columns.indexOf(column) }

    val columnNames: Array<String> get() { return columns.map { it.name }.toTypedArray() }

    fun deleteAllRows() {
        // A null where clause deletes every row, and the number of deleted rows is logged.
        val rows = database.delete(tableName, null, null)
        logDebug(this) { "Deleted $rows rows from $tableName" }
    }


    fun <T> querySingleWhere(cursorToModel: (Cursor) -> T, where: String, orderBy: String? = null)
            = database.querySingleWhere(tableName, columnNames, cursorToModel, where, orderBy)

    fun <T> queryWhere(cursorToModel: (Cursor) -> T, where: String? = null, orderBy: String? = null, limit: Int = 0, offset: Int = 0)
            = database.queryWhere(tableName, columnNames, cursorToModel, where, orderBy, limit, offset)
}
