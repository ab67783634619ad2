/*
 * Keeps one app-wide Room database. createInstance builds it from the application context and
 * every registered migration, instance reads it, and destroyInstance closes it and clears it, so a
 * later createInstance builds a fresh one.
 */
package com.stripe.stripeterminal.storage

import android.content.Context
import androidx.room.Room
import com.stripe.core.stripeterminal.storage.Migrations
import com.stripe.core.stripeterminal.storage.StripeTerminalDatabase

object DatabaseProvider {
    private var database: StripeTerminalDatabase? = null

    /**
     * Null until createInstance runs, and again after destroyInstance.
     */
    val instance: StripeTerminalDatabase?
        get() = database

    fun createInstance(context: Context) {
        if (database == null) {
            // The application context is used so the stored database does not keep the caller's
            // context, such as an activity, alive.
            synchronized(StripeTerminalDatabase::class) {
                // Init our database
                database = Room.databaseBuilder(
                    context.applicationContext,
                    StripeTerminalDatabase::class.java,
                    "stripe_terminal.db"
                ) // Support upgrading DB schema without data loss by adding migrations
                    .addMigrations(*Migrations.getAllMigrations())
                    .build()
            }
        }
    }

    fun destroyInstance() {
        database?.close()
        database = null
    }
}
