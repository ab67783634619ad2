/*
 * Decrypts each list of stored reader entities into OfflineReader models using the repository's
 * offlineReaderCipher, emitting one list per source value in source order. A failure on any
 * element becomes a TerminalException with UNEXPECTED_SDK_ERROR.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineReaderEntity
import com.stripe.proto.model.offline_mode.OfflineReader
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultOfflineRepositoryClosure4(
    private val source: Flow<List<OfflineReaderEntity>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : Flow<List<OfflineReader>> {
    override suspend fun collect(collector: FlowCollector<List<OfflineReader>>) =
        source.collect(object : FlowCollector<List<OfflineReaderEntity>> {
            override suspend fun emit(entities: List<OfflineReaderEntity>) {
                collector.emit(
                    try {
                        entities.map {
                            // An empty source list emits an empty list.
                            repository.offlineReaderCipher.decrypt(it) as OfflineReader
                        }
                    } catch (t: Throwable) {
                        // A failing element, for example the second of three, means none of the
                        // three is emitted. The original throwable is kept as the cause.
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
