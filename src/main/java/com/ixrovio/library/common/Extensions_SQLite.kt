/*
 * Helpers that read nullable columns from a Cursor, bind nullable values to compiled statements,
 * and run queries that map each row to a model through a caller-supplied function. Booleans are
 * stored as 1 and 0, both when read and when bound. The query helpers open, walk and close their
 * own cursors before returning.
 */
package com.ixrovio.library.common

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram

fun Cursor.getNullableDouble(key: Int): Double? {
    return if (this.isNull(key)) null else this.getDouble(key)
}

fun Cursor.getNullableInt(key: Int): Int? {
    return if (this.isNull(key)) null else this.getInt(key)
}

fun Cursor.getNullableBoolean(key: Int): Boolean? {
    // Any non-null value other than 1 reads as false.
    return if (this.isNull(key)) null else this.getInt(key) == 1
}

fun Cursor.getNullableString(key: Int): String? {
    return if (this.isNull(key)) null else this.getString(key)
}

fun SQLiteProgram.bindNullableBoolean(key: Int, value: Boolean?) {
    if (value == null) {
        // key is zero-based while SQLiteProgram bind indices start at 1, so key 0 binds the first
        // placeholder.
        this.bindNull(key + 1)
    } else {
        this.bindLong(key + 1, if (value) 1 else 0)
    }
}

fun SQLiteProgram.bindNullableInt(key: Int, value: Int?) {
    if (value == null) {
        this.bindNull(key + 1)
    } else {
        this.bindLong(key + 1, value.toLong())
    }
}

fun SQLiteProgram.bindNullableDouble(key: Int, value: Double?) {
    if (value == null) {
        this.bindNull(key + 1)
    } else {
        this.bindDouble(key + 1, value)
    }
}

fun SQLiteProgram.bindNullableString(key: Int, value: String?) {
    if (value == null) {
        this.bindNull(key + 1)
    } else {
        this.bindString(key + 1, value)
    }
}

fun <T> SQLiteDatabase.querySingleWhere(
    tableName: String,
    columnNames: Array<String>,
    cursorToModel: (cursor: Cursor) -> T,
    where: String,
    orderBy: String? = null
): T? {
    // The where text is inlined with no selection arguments, so any values must already be
    // embedded in it.
    val cursor = query(tableName, columnNames, where, null, null, null, orderBy)
    cursor.moveToFirst()
    var result: T? = null
    // An empty result leaves the cursor after the last row and yields null; when several rows
    // match, only the first is mapped.
    if (!cursor.isAfterLast) {
        result = cursorToModel(cursor)
    }
    cursor.close()
    return result
}

fun <T> SQLiteDatabase.queryWhere(
    tableName: String,
    columnNames: Array<String>,
    cursorToModel: (cursor: Cursor) -> T,
    where: String? = null,
    orderBy: String? = null,
    limit: Int = 0,
    offset: Int = 0
): List<T> {
    // SQLite limit clause in the form "offset, limit"
    val limitString = if (limit > 0) {
        // For example, limit 20 with offset 40 gives "40, 20" and offset 0 gives "20"; limit 0
        // means no limit, and the offset is dropped.
        val offsetString = if (offset > 0) "$offset, " else ""
        "$offsetString$limit"
    } else {
        null
    }
    val cursor = query(tableName, columnNames, where, null, null, null, orderBy, limitString)
    val models: MutableList<T> = mutableListOf()
    cursor.moveToFirst()
    while (!cursor.isAfterLast) {
        // A null from cursorToModel is logged and skipped, so the list can be shorter than the row
        // count.
        cursorToModel(cursor)?.apply {
            models.add(this)
        } ?: logError { "Null model from cursor." }
        cursor.moveToNext()
    }
    cursor.close()
    return models
}

fun <T> SQLiteDatabase.rawQuery(
    cursorToModel: (cursor: Cursor) -> T,
    query: String
): List<T> {
    val cursor = rawQuery(query, null)
    val models: MutableList<T> = mutableListOf()
    cursor.moveToFirst()
    while (!cursor.isAfterLast) {
        cursorToModel(cursor)?.apply {
            models.add(this)
        } ?: logError { "Null model from cursor." }
        cursor.moveToNext()
    }
    cursor.close()
    return models
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}
