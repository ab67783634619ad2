/*
 * Maps each stored payment-request entity, null included, through the repository's
 * getOfflineConnectionAndReaderForPaymentRequest and emits the result downstream. Values go one
 * for one and in source order. The source is collected again on every collection of this flow.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.models.ForwardOfflinePaymentRequest
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultOfflineRepositoryClosure(
    private val source: Flow<OfflinePaymentIntentRequestEntity?>,
    private val repository: DefaultOfflineRepository
) : Flow<ForwardOfflinePaymentRequest?> {
    override suspend fun collect(collector: FlowCollector<ForwardOfflinePaymentRequest?>) =
        source.collect(object : FlowCollector<OfflinePaymentIntentRequestEntity?> {
            // A null entity is passed on to the repository unchanged and is not filtered out here.
            override suspend fun emit(entity: OfflinePaymentIntentRequestEntity?) =
                collector.emit(repository.getOfflineConnectionAndReaderForPaymentRequest(entity))
        })
}
