// Stand-in for the card-reader SDK's OfflineStorageModule (Dagger): the offline database and its
// stores, and the key and cipher offline records are encrypted with.
package com.stripe.offlinemode.dagger

import android.content.Context
import androidx.room.Room
import com.stripe.offlinemode.cipher.OfflineAesKeyProvider
import com.stripe.offlinemode.cipher.OfflineCipherProvider
import com.stripe.offlinemode.storage.OfflineConnectionDao
import com.stripe.offlinemode.storage.OfflineDatabase
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestDao
import com.stripe.offlinemode.storage.OfflineReaderDao
import java.security.Key
import javax.crypto.Cipher

object OfflineStorageModule {
    fun provideOfflineDatabase(context: Context): OfflineDatabase =
        Room.databaseBuilder(context.applicationContext, OfflineDatabase::class.java, "stripe_terminal_offline.db").build()

    fun provideOfflineReaderDao(db: OfflineDatabase): OfflineReaderDao = db.offlineReaderDao()
    fun provideOfflineConnectionDao(db: OfflineDatabase): OfflineConnectionDao = db.offlineConnectionDao()
    fun offlinePaymentIntentRequestDao(db: OfflineDatabase): OfflinePaymentIntentRequestDao = db.offlinePaymentIntentRequestDao()
    fun provideOfflineDbCipher(offlineCipher: OfflineCipherProvider): Cipher = offlineCipher.getCipher()
    fun providesOfflineDbKey(offlineAesKeyProvider: OfflineAesKeyProvider): Key = offlineAesKeyProvider.getKey()
}
