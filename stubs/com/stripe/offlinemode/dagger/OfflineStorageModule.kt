// Stand-in for the card-reader SDK's OfflineStorageModule (Dagger): the offline database and its
// stores, the key and cipher offline records are encrypted with, and the offline repository (offline
// mode needs Android SDK 23 or later).
package com.stripe.offlinemode.dagger

import android.content.Context
import android.os.Build
import androidx.room.Room
import com.stripe.offlinemode.DefaultOfflineRepository
import com.stripe.offlinemode.OfflineRepository
import com.stripe.offlinemode.UnsupportedOfflineRepository
import com.stripe.offlinemode.cipher.OfflineAesKeyProvider
import com.stripe.offlinemode.cipher.OfflineCipherProvider
import com.stripe.offlinemode.helpers.OfflineConfigHelper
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

    @JvmName("provideOfflineRepository")
    internal fun provideOfflineRepository(
        offlineConfigHelper: OfflineConfigHelper,
        defaultOfflineRepository: DefaultOfflineRepository,
        unsupportedOfflineRepository: UnsupportedOfflineRepository,
    ): OfflineRepository =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) defaultOfflineRepository else unsupportedOfflineRepository
}
