// Stand-in for the card-reader SDK's DefaultOfflineRepository, with the members its vendored
// closures use: the record ciphers, and the connection and reader a stored payment was taken with.
package com.stripe.offlinemode

import com.stripe.offlinemode.cipher.OfflineConnectionCipher
import com.stripe.offlinemode.cipher.OfflinePaymentIntentRequestCipher
import com.stripe.offlinemode.cipher.OfflineReaderCipher
import com.stripe.offlinemode.helpers.OfflineRequestHelper
import com.stripe.offlinemode.models.ForwardOfflinePaymentRequest
import com.stripe.offlinemode.storage.OfflineConnectionDao
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestDao
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import com.stripe.offlinemode.storage.OfflineReaderDao
import kotlinx.coroutines.CoroutineDispatcher

class DefaultOfflineRepository(
    private val offlineReaderDao: OfflineReaderDao,
    private val offlineConnectionDao: OfflineConnectionDao,
    private val offlinePaymentIntentRequestDao: OfflinePaymentIntentRequestDao,
    val offlineReaderCipher: OfflineReaderCipher,
    val offlineConnectionCipher: OfflineConnectionCipher,
    val offlinePaymentIntentRequestCipher: OfflinePaymentIntentRequestCipher,
    private val offlineRequestHelper: OfflineRequestHelper,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * The stored payment with the connection it was taken on and that connection's reader, and
     * whether more stored payments of the account wait after it.
     */
    suspend fun getOfflineConnectionAndReaderForPaymentRequest(entity: OfflinePaymentIntentRequestEntity?): ForwardOfflinePaymentRequest? {
        if (entity == null) return null
        val connectionEntity = offlineConnectionDao.getConnection(entity.connectionId) ?: return null
        val readerEntity = offlineReaderDao.getReader(connectionEntity.serialNumber) ?: return null
        return ForwardOfflinePaymentRequest(
            offlineReader = offlineReaderCipher.decrypt(readerEntity),
            offlineConnection = offlineConnectionCipher.decrypt(connectionEntity),
            offlinePaymentIntentRequest = offlinePaymentIntentRequestCipher.decrypt(entity),
            hasMore = offlinePaymentIntentRequestDao.getAll(limit = 2, accountId = entity.accountId).size > 1,
        )
    }
}
