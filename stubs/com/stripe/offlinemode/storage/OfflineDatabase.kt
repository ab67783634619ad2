// Stand-in for the card-reader SDK's offline Room database (com.stripe.offlinemode.storage): the
// stores of offline readers, connections and payment requests. Room's generated implementation of
// the database is not part of the project.
package com.stripe.offlinemode.storage

import androidx.room.RoomDatabase

abstract class OfflineDatabase : RoomDatabase() {
    abstract fun offlineReaderDao(): OfflineReaderDao
    abstract fun offlineConnectionDao(): OfflineConnectionDao
    abstract fun offlinePaymentIntentRequestDao(): OfflinePaymentIntentRequestDao
}
