// Stand-in for the card-reader SDK's DefaultOfflineRepository: the offline readers, connections and
// payment requests of an account, kept encrypted in the offline database through the record ciphers;
// storage and decrypt failures surface as TerminalException (UNEXPECTED_SDK_ERROR).
package com.stripe.offlinemode

import com.stripe.offlinemode.adapters.paymentId
import com.stripe.offlinemode.cipher.OfflineConnectionCipher
import com.stripe.offlinemode.cipher.OfflinePaymentIntentRequestCipher
import com.stripe.offlinemode.cipher.OfflineReaderCipher
import com.stripe.offlinemode.helpers.OfflineRequestHelper
import com.stripe.offlinemode.models.ForwardOfflinePaymentRequest
import com.stripe.offlinemode.storage.OfflineConnectionDao
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestDao
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import com.stripe.offlinemode.storage.OfflineReaderDao
import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.proto.model.offline_mode.OfflineReader
import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DefaultOfflineRepository(
    private val offlineReaderDao: OfflineReaderDao,
    private val offlineConnectionDao: OfflineConnectionDao,
    private val offlinePaymentIntentRequestDao: OfflinePaymentIntentRequestDao,
    val offlineReaderCipher: OfflineReaderCipher,
    val offlineConnectionCipher: OfflineConnectionCipher,
    val offlinePaymentIntentRequestCipher: OfflinePaymentIntentRequestCipher,
    private val offlineRequestHelper: OfflineRequestHelper,
    private val dispatcher: CoroutineDispatcher,
) : OfflineRepository {
    override fun getOfflineReaders(accountId: String): Flow<List<OfflineReader>> =
        DefaultOfflineRepositoryClosure4(offlineReaderDao.getReaders(accountId), this, "Failed to decrypt offline readers")

    override fun getOfflineConnections(accountId: String): Flow<List<OfflineConnection>> =
        DefaultOfflineRepositoryClosure2(
            offlineConnectionDao.getConnections(accountId), this, "Failed to decrypt offline connections"
        )

    override fun getOfflinePaymentRequestsToSync(accountId: String): Flow<List<OfflinePaymentIntentRequest>> =
        DefaultOfflineRepositoryClosure3(
            offlinePaymentIntentRequestDao.getByAccountId(accountId).map { it.filterNotNull() },
            this,
            "Failed to decrypt offline payment requests"
        )

    override suspend fun fetchNextToForward(accountId: String): Flow<ForwardOfflinePaymentRequest?> =
        DefaultOfflineRepositoryClosure(offlinePaymentIntentRequestDao.fetchNextPaymentToForward(accountId), this)

    override fun saveOfflineReader(offlineReader: OfflineReader): Long =
        wrapErrorsAsTerminalException("Failed to save offline reader") {
            offlineReaderDao.insert(offlineReaderCipher.encrypt(offlineReader))
        }

    override fun saveOfflineConnection(offlineConnection: OfflineConnection): Long =
        wrapErrorsAsTerminalException("Failed to save offline connection") {
            offlineConnectionDao.insert(offlineConnectionCipher.encrypt(offlineConnection))
        }

    /** Saves the reader and the connection made to it; the connection's row id is returned. */
    override fun saveOfflineReaderAndConnection(offlineReader: OfflineReader, offlineConnection: OfflineConnection): Long {
        saveOfflineReader(offlineReader)
        return saveOfflineConnection(offlineConnection)
    }

    override fun saveOfflinePaymentIntentRequest(offlinePaymentIntentRequest: OfflinePaymentIntentRequest) {
        wrapErrorsAsTerminalException("Failed to save offline payment request") {
            runBlocking(dispatcher) {
                offlinePaymentIntentRequestDao.insert(offlinePaymentIntentRequestCipher.encrypt(offlinePaymentIntentRequest))
            }
        }
    }

    /**
     * The request was answered with [intent]: the other stored requests of the same payment get the
     * payment intent (and its id), and the request itself is deleted.
     */
    override suspend fun updateAndDelete(intent: PaymentIntent?, request: OfflinePaymentIntentRequest) =
        withContext(dispatcher) {
            wrapErrorsAsTerminalException("Failed to update offline payment requests") {
                if (intent != null) {
                    offlinePaymentIntentRequestDao.getByPaymentId(request.paymentId())
                        .filter { it.id != request.id && !it.deleted }
                        .forEach {
                            val updated = offlinePaymentIntentRequestCipher.decrypt(it)
                                .copy(payment_intent_id = intent.id, payment_intent = intent)
                            offlinePaymentIntentRequestDao.update(offlinePaymentIntentRequestCipher.encrypt(updated))
                        }
                }
                offlinePaymentIntentRequestDao.deleteByRowId(request.id)
            }
        }

    /** Stores the reader's offline-mode setting from its configuration. */
    override suspend fun updateOfflineReaderWithConfig(
        accountId: String,
        readerId: String,
        config: OfflineConfigPb.ReaderOfflineConfigPb
    ) = withContext(dispatcher) {
        wrapErrorsAsTerminalException("Failed to update offline reader") {
            val entity = offlineReaderDao.getReader(readerId)
            if (entity != null && entity.accountId == accountId) {
                val reader = offlineReaderCipher.decrypt(entity).newBuilder()
                    .apply { offline_mode_enabled = config.enabled }
                    .build()
                offlineReaderDao.update(offlineReaderCipher.encrypt(reader).apply { id = entity.id })
            }
        }
    }

    /** Hides the stored requests of the request's offline payment; they stay stored. */
    override suspend fun softDelete(request: OfflinePaymentIntentRequest) = withContext(dispatcher) {
        wrapErrorsAsTerminalException("Failed to delete offline payment request") {
            offlinePaymentIntentRequestDao.softDeleteByOfflineId(listOfNotNull(request.offline_id).toTypedArray())
        }
    }

    override suspend fun delete(request: OfflinePaymentIntentRequest) = withContext(dispatcher) {
        wrapErrorsAsTerminalException("Failed to delete offline payment request") {
            offlinePaymentIntentRequestDao.deleteByRowId(request.id)
        }
    }

    /**
     * The stored payment with the connection it was taken on and that connection's reader, and
     * whether more stored payments of the account wait after it.
     */
    suspend fun getOfflineConnectionAndReaderForPaymentRequest(entity: OfflinePaymentIntentRequestEntity?): ForwardOfflinePaymentRequest? {
        if (entity == null) return null
        return wrapErrorsAsTerminalException("Failed to decrypt the offline payment to forward") {
            val connectionEntity = offlineConnectionDao.getConnection(entity.connectionId) ?: return null
            val readerEntity = offlineReaderDao.getReader(connectionEntity.serialNumber) ?: return null
            ForwardOfflinePaymentRequest(
                offlineReader = offlineReaderCipher.decrypt(readerEntity),
                offlineConnection = offlineConnectionCipher.decrypt(connectionEntity),
                offlinePaymentIntentRequest = offlinePaymentIntentRequestCipher.decrypt(entity),
                hasMore = offlinePaymentIntentRequestDao.getAll(limit = 2, accountId = entity.accountId).size > 1,
            )
        }
    }

    /** Runs [block]; a failure runs [onError] and is thrown as a TerminalException with [message]. */
    private inline fun <T> wrapErrorsAsTerminalException(
        message: String,
        noinline onError: () -> Unit = DefaultOfflineRepositoryWrapErrorsAsTerminalExceptionClosure,
        block: () -> T,
    ): T = try {
        block()
    } catch (e: Throwable) {
        onError()
        throw e as? TerminalException ?: TerminalException(
            errorCode = TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
            errorMessage = message,
            cause = e
        )
    }
}
