/*
 * Gives a named view the same database and query helpers as Table, but lists its columns as plain
 * name strings in selection order.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixrovio.library.common.querySingleWhere
import com.ixrovio.library.common.queryWhere

interface View {

    val database: SQLiteDatabase get() {
        return EventSQLiteManager.instance.database
    }

    val select: String

    val viewName: String

    val columnNames: Array<String>



    /**
     * Looks the name up in columnNames, which is also the selection order, so the result is the
     * cursor index, or -1 for an unknown name.
     */
    fun indexOf(column: String): Int { return columnNames.indexOf(column) }


    /**
     * Unlike the Table version, this passes no orderBy.
     */
    fun <T> querySingleWhere(cursorToModel: (Cursor) -> T, where: String)
            = database.querySingleWhere(viewName, columnNames, cursorToModel, where)

    fun <T> queryWhere(cursorToModel: (Cursor) -> T, where: String? = null, orderBy: String? = null, limit: Int = 0, offset: Int = 0)
            = database.queryWhere(viewName, columnNames, cursorToModel, where, orderBy, limit, offset)

}
