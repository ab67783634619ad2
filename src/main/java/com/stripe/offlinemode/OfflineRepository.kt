/*
 * Declares the offline-mode storage contract. Readers, connections and payment intent requests are
 * saved, read back as flows filtered by reader id, then forwarded, updated with server results or
 * removed. Every member carries Throws for TerminalException, so Java callers see it as a checked
 * exception.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.models.ForwardOfflinePaymentRequest
import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.proto.model.offline_mode.OfflineReader
import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.Flow

@Suppress("TooManyFunctions")
interface OfflineRepository {

    @Throws(TerminalException::class)
    fun getOfflinePaymentRequestsToSync(
        readerId: String
    ): Flow<List<OfflinePaymentIntentRequest>>

    /**
     * Unlike the list readers, this function suspends and yields a nullable element, so collectors
     * must handle a null item.
     */
    @Throws(TerminalException::class)
    suspend fun fetchNextToForward(readerId: String): Flow<ForwardOfflinePaymentRequest?>

    @Suppress("unused")
    @Throws(TerminalException::class)
    fun saveOfflineReaderAndConnection(
        reader: OfflineReader,
        connection: OfflineConnection
    ): Long

    /**
     * The reader and connection saves return a Long, while the payment intent request save returns
     * nothing.
     */
    @Throws(TerminalException::class)
    fun saveOfflineReader(reader: OfflineReader): Long
    @Throws(TerminalException::class)
    fun saveOfflineConnection(connection: OfflineConnection): Long
    @Throws(TerminalException::class)
    fun saveOfflinePaymentIntentRequest(request: OfflinePaymentIntentRequest)
    @Throws(TerminalException::class)
    fun getOfflineReaders(readerId: String): Flow<List<OfflineReader>>
    @Throws(TerminalException::class)
    fun getOfflineConnections(readerId: String): Flow<List<OfflineConnection>>
    /**
     * The server PaymentIntent may be null, and the stored request is passed alongside it.
     */
    @Throws(TerminalException::class)
    suspend fun updateAndDelete(
        paymentIntent: PaymentIntent?,
        offlinePaymentIntentRequest: OfflinePaymentIntentRequest
    )

    @Throws(TerminalException::class)
    suspend fun updateOfflineReaderWithConfig(
        readerId: String,
        configId: String,
        config: OfflineConfigPb.ReaderOfflineConfigPb
    )

    /**
     * Both removal methods identify the stored row through the request model, not a separate id.
     */
    @Throws(TerminalException::class)
    suspend fun softDelete(request: OfflinePaymentIntentRequest)

    @Throws(TerminalException::class)
    suspend fun delete(request: OfflinePaymentIntentRequest)
}
