/*
 * Opens events.db at schema version 88 and delegates all schema work to the create and drop
 * closures it receives. On a fresh install, only createClosure runs. When the stored version is
 * lower, dropClosure runs and then createClosure, which discards every stored row.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ixrovio.library.common.logDebug

class EventSQLiteOpenHelper(
        context: Context,
        val createClosure: (SQLiteDatabase) -> Unit,
        val dropClosure: (SQLiteDatabase) -> Unit
    ) : SQLiteOpenHelper(context, EventSQLiteOpenHelper.DATABASE_NAME, null, 88) {

    companion object {
        const val DATABASE_NAME = "events.db"
    }

    private fun _recreateDatabase(database: SQLiteDatabase) {
        // Dropping first matters because the create statements use IF NOT EXISTS and would
        // otherwise keep the old tables.
        dropClosure(database)
        createClosure(database)
    }

    @Override
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        logDebug(this) {
            "Upgrading database from version $oldVersion to $newVersion, " +
            "which will destroy all old data"
        }

        _recreateDatabase(database)
    }

    @Override
    override fun onCreate(database: SQLiteDatabase) {
        createClosure(database)
    }
}
