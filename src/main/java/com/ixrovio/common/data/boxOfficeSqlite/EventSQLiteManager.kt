/*
 * Owns the single connection to the event database and builds its schema from the listed tables
 * and view. Construction registers on the UI bus, opens the connection through
 * EventSQLiteOpenHelper, and then loads several tables into in-memory caches on a background
 * thread. The helper calls back into _createDatabase and _dropDatabase when the schema needs
 * building or rebuilding. When the app state becomes unauthenticated, all table rows, model data
 * and the guest list are cleared. Callers use database and bracket writes with beginTransaction,
 * setTransactionSuccessful and endTransaction.
 */
package com.ixrovio.common.data.boxOfficeSqlite

import android.database.sqlite.SQLiteDatabase
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Guests
import com.ixrovio.library.common.AppState
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.managers.ModelManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class EventSQLiteManager private constructor() {
    companion object : Singleton<EventSQLiteManager>({ EventSQLiteManager() }) {}

    private var _database: SQLiteDatabase? = null
    private var _helper: EventSQLiteOpenHelper? = null

    /**
     * This order is the order in which rows are deleted and tables are created and dropped.
     */
    private val _tables: Array<Table> =
            arrayOf(HostFieldTable,
                    CostItemTable,
                    ListingTable,
                    EventTable,
                    RateTable,
                    CapacityExclusions,
                    HistoryEntriesTable)

    private val _views: Array<View> =
        arrayOf(CapacityView)

    init {
        // Registering first means AppStateChangedEvent reaches onEventMainThread from construction
        // on.
        BusManager.register(BusManager.Bus.UI, this)
        // The connection is opened before the load is scheduled, so database is non-null when the
        // task starts.
        _openConnection()

        // Warm up the in-memory caches from the database off the main thread.
        runOnBackgroundThread(LoadAllTablesTask())
    }

    private inner class LoadAllTablesTask : () -> Unit {
        override fun invoke() {
            val time = Date().time

            RateTable.loadRates()
            ListingTable.loadListings()
            EventTable.loadEvents()
            CapacityView.loadCapacities()
            HostFieldTable.loadHostFields()

            // The logged figure is the wall-clock duration of the five loads, in milliseconds.
            logDebug(this@EventSQLiteManager) { "Loaded identity map in ${Date().time - time} ms" }
        }
    }

    private fun _clearDatabase() {
        // Only rows are removed; the schema stays, and views need no clearing.
        _tables.forEach { it.deleteAllRows() }
    }

    private fun _closeConnection() {
        // After both fields are nulled, the database getter fails until _openConnection runs
        // again.
        _helper?.close()
        _helper = null
        _database = null
    }

    private fun _createDatabase(database: SQLiteDatabase) {
        _tables.forEach { table ->
            val tableName = table.tableName

            // For example, columns whose createType strings are A and B, with primaryKey [id,
            // name], give "t(A, B, primary key (id, name))".
            var unpackedColumnListString = table.columns.joinToString(
                separator = ", ",
                transform = { it.createType }
            )

            if (table.primaryKey.isNotEmpty()) {
                unpackedColumnListString += ", primary key (" +
                        table.primaryKey.joinToString(separator = ", ") + ")"
            }

            // IF NOT EXISTS makes this a no-op for tables that already exist, so a changed column
            // list takes effect only after a drop.
            database.execSQL("CREATE TABLE IF NOT EXISTS $tableName($unpackedColumnListString);")

            table.indices.forEach { index ->
                val unpackedColumnNameListString =
                    index.columns.joinToString(transform = { it.name })
                // Index columns are joined with the default ", " separator.
                database.execSQL("CREATE INDEX IF NOT EXISTS ${index.name} ON $tableName(" +
                                 "$unpackedColumnNameListString);")
            }
        }

        // Views are created only after every table exists.
        _views.forEach { view ->
            database.execSQL("CREATE VIEW IF NOT EXISTS ${view.viewName} AS ${view.select}")
        }
    }

    private fun _dropDatabase(database: SQLiteDatabase) {
        _tables.forEach { table -> database.execSQL("DROP TABLE IF EXISTS ${table.tableName}") }

        _views.forEach { view -> database.execSQL("DROP VIEW IF EXISTS ${view.viewName}") }
    }

    private fun _openConnection() {
        _helper = EventSQLiteOpenHelper(
            ContextManager.instance.appContext,
            { database -> _createDatabase(database) },
            { database -> _dropDatabase(database) }
        )

        // Obtaining writableDatabase is what makes SQLiteOpenHelper run onCreate or onUpgrade when
        // required.
        _database = _helper!!.writableDatabase
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppStateChangedEvent) {
        // Any other app state leaves the data untouched.
        if (AppManager.instance.appState == AppState.UNAUTHENTICATED) {
            resetAllData()
        }
    }

    /**
     * Clears database rows first, then model state, then the guest list in the store.
     */
    fun resetAllData() {
        _clearDatabase()
        ModelManager.instance.resetAllData()
        BoxOfficeApp.store.dispatch(Guests.ResetGuestList())
    }

    /**
     * Any SQLiteDatabase reference taken earlier from database belongs to the closed helper.
     */
    fun resetConnection() {
        _closeConnection()
        _openConnection()
    }

    /**
     * Must be paired with endTransaction; without setTransactionSuccessful in between, the work is
     * rolled back.
     */
    fun beginTransaction() {
        database.beginTransaction()
    }

    fun endTransaction() {
        database.endTransaction()
    }

    /**
     * Throws a NullPointerException when no connection is open.
     */
    val database: SQLiteDatabase
        get() = _database!!

    fun setTransactionSuccessful() {
        database.setTransactionSuccessful()
    }
}
