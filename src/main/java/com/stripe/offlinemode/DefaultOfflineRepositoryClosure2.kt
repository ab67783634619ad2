/*
 * Decrypts every list of stored connection entities from the source flow into OfflineConnection
 * models using the repository's offlineConnectionCipher, then emits the mapped list downstream. A
 * failure while decrypting or casting any one element throws a TerminalException with
 * UNEXPECTED_SDK_ERROR, the supplied message and the original cause.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineConnectionEntity
import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultOfflineRepositoryClosure2(
    private val source: Flow<List<OfflineConnectionEntity>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : Flow<List<OfflineConnection>> {
    override suspend fun collect(collector: FlowCollector<List<OfflineConnection>>) =
        source.collect(object : FlowCollector<List<OfflineConnectionEntity>> {
            override suspend fun emit(entities: List<OfflineConnectionEntity>) {
                collector.emit(
                    try {
                        // An empty entity list maps to an empty list, and that list is still
                        // emitted.
                        entities.map {
                            repository.offlineConnectionCipher.decrypt(it) as OfflineConnection
                        }
                    } catch (t: Throwable) {
                        // Only mapping failures are wrapped, because emit runs after the try
                        // completes. Exceptions thrown by the downstream collector pass through
                        // unchanged.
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
