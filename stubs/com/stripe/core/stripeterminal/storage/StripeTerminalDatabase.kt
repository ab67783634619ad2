// Stand-ins for the card-reader SDK's local database (com.stripe.core.stripeterminal.storage): the
// Room database class and its migrations (none are defined). Room's generated implementation of
// the database is not part of the project.
package com.stripe.core.stripeterminal.storage

import androidx.room.RoomDatabase
import androidx.room.migration.Migration

abstract class StripeTerminalDatabase : RoomDatabase()

object Migrations {
    fun getAllMigrations(): Array<Migration> = emptyArray()
}
