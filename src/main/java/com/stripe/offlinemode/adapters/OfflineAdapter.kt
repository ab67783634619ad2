/*
 * Extension helpers that connect the offline repository to SDK models. They merge the repository's
 * three per-account streams into one OfflineData list, pick the id that identifies a stored
 * payment request, and read or write the private offline id on the SDK PaymentIntent through
 * reflection. withOfflineId ties the last two together: it converts a proto PaymentIntent, then
 * stamps the offline id onto the result.
 */
package com.stripe.offlinemode.adapters

import com.stripe.offlinemode.OfflineRepository
import com.stripe.offlinemode.models.OfflineData
import com.stripe.offlinemode.models.OfflineDataFactory
import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.proto.model.offline_mode.OfflineReader
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.internal.common.proto.ProtoConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal fun OfflineRepository.getOfflineData(accountId: String): Flow<List<OfflineData>> {
    // combine emits only after each of the three flows has emitted, then recomputes from the
    // latest values whenever any one of them emits; reader and connection data come first in the
    // list, followed by payment request data.
    return combine(
        getOfflineReaders(accountId),
        getOfflineConnections(accountId),
        getOfflinePaymentRequestsToSync(accountId)
    ) { readers: List<OfflineReader>, connections: List<OfflineConnection>, requests: List<OfflinePaymentIntentRequest> ->
        OfflineDataFactory.dataFromConnectionsAndReaders(
            connections = connections,
            readers = readers
        ) + OfflineDataFactory.dataFromPaymentIntentRequest(requests)
    }
}

/**
 * A null or empty payment_intent_id falls back to offline_id, so "" and "abc" give "abc";
 * requireNotNull throws IllegalArgumentException when the fallback is null as well.
 */
internal fun OfflinePaymentIntentRequest.paymentId() = requireNotNull(
    payment_intent_id.takeIf { !it.isNullOrEmpty() } ?: offline_id
)

/**
 * Looks up the SDK [PaymentIntent]'s private offline id field through reflection
 * and makes it accessible.
 */
@Throws(NoSuchFieldException::class)
private fun getSdkPaymentIntentOfflineIdField() = PaymentIntent::class.java
    .getDeclaredField(OFFLINE_ID_FIELD_NAME)
    .also { it.isAccessible = true }

@Throws(NoSuchFieldException::class, IllegalAccessException::class)
internal fun PaymentIntent.offlineId() = getSdkPaymentIntentOfflineIdField()
    .get(this) as? String

@Throws(NoSuchFieldException::class, IllegalAccessException::class)
internal fun PaymentIntent.updateOfflineId(offlineId: String?) {
    getSdkPaymentIntentOfflineIdField()
        .set(this, offlineId)
}

internal fun com.stripe.proto.model.rest.PaymentIntent.withOfflineId(
    offlineId: String?
): PaymentIntent {
    val intent = ProtoConverter.toSdkPaymentIntent(this)
    intent.updateOfflineId(offlineId)
    return intent
}

private const val OFFLINE_ID_FIELD_NAME = "offlineId"
