/*
 * Stands in as an OfflineRepository on devices where offline mode cannot run. Every read, save,
 * delete and update member throws a TerminalException with the
 * OFFLINE_MODE_UNSUPPORTED_ANDROID_VERSION code and never touches storage. All overrides go
 * through one private helper, so the error code and message are the same for every call, and no
 * state is kept between calls.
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

internal class UnsupportedOfflineRepository : OfflineRepository {
    /**
     * Declared as returning Nothing, so each override can consist of this call alone and still
     * satisfy its Flow, Long or Unit return type.
     */
    private fun unsupportedState(): Nothing = throw TerminalException(
        errorCode = TerminalException.TerminalErrorCode.OFFLINE_MODE_UNSUPPORTED_ANDROID_VERSION,
        errorMessage = "Offline mode requires a min Android SDK of 23"
    )

    /**
     * The throw happens when the method is called, not when the Flow is collected, so a caller
     * such as getOfflineData fails while building its combined flow.
     */
    override fun getOfflineReaders(accountId: String): Flow<List<OfflineReader>> {
        unsupportedState()
    }

    override fun getOfflineConnections(accountId: String): Flow<List<OfflineConnection>> {
        unsupportedState()
    }

    override fun getOfflinePaymentRequestsToSync(accountId: String): Flow<List<OfflinePaymentIntentRequest>> {
        unsupportedState()
    }

    override suspend fun fetchNextToForward(accountId: String): Flow<ForwardOfflinePaymentRequest> {
        unsupportedState()
    }

    override fun saveOfflineReader(offlineReader: OfflineReader): Long {
        unsupportedState()
    }

    override fun saveOfflineConnection(offlineConnection: OfflineConnection): Long {
        unsupportedState()
    }

    override fun saveOfflinePaymentIntentRequest(offlinePaymentIntentRequest: OfflinePaymentIntentRequest) {
        unsupportedState()
    }

    override fun saveOfflineReaderAndConnection(offlineReader: OfflineReader, offlineConnection: OfflineConnection): Long {
        unsupportedState()
    }

    override suspend fun delete(request: OfflinePaymentIntentRequest) {
        unsupportedState()
    }

    override suspend fun softDelete(request: OfflinePaymentIntentRequest) {
        unsupportedState()
    }

    override suspend fun updateAndDelete(
        intent: PaymentIntent?,
        request: OfflinePaymentIntentRequest
    ) {
        unsupportedState()
    }

    override suspend fun updateOfflineReaderWithConfig(
        accountId: String,
        readerId: String,
        config: OfflineConfigPb.ReaderOfflineConfigPb
    ) {
        unsupportedState()
    }
}
