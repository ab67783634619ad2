/*
 * Each list from the source flow is mapped element by element through the repository's
 * offlinePaymentIntentRequestCipher and emitted as one list. Because the try covers the whole map,
 * the result is all or nothing per upstream value. Errors raised downstream are not wrapped, since
 * emit happens after the try.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapping flow that decrypts and transforms the entity flow into offline models.
 */
class DefaultOfflineRepositoryClosure3(
    private val source: Flow<List<OfflinePaymentIntentRequestEntity>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : Flow<List<OfflinePaymentIntentRequest>> {
    override suspend fun collect(collector: FlowCollector<List<OfflinePaymentIntentRequest>>) =
        source.collect(object : FlowCollector<List<OfflinePaymentIntentRequestEntity>> {
            override suspend fun emit(entities: List<OfflinePaymentIntentRequestEntity>) {
                collector.emit(
                    try {
                        entities.map {
                            // If the cipher returns another type, the cast throws
                            // ClassCastException. That exception is caught below and reported like
                            // a decryption error.
                            repository.offlinePaymentIntentRequestCipher.decrypt(it) as
                                OfflinePaymentIntentRequest
                        }
                    } catch (t: Throwable) {
                        // A single bad element discards the whole list. Nothing is emitted for
                        // that upstream value, and collection ends with this TerminalException
                        // carrying the caller's message.
                        throw TerminalException(
                            errorCode = TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                            errorMessage = errorMessage,
                            cause = t
                        )
                    }
                )
            }
        })
}
