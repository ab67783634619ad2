/*
 * Gives simplified views of offline data: a reader with its connections, or a payment intent's
 * offline id and amount with its request events and their times.
 */
package com.stripe.offlinemode.models

import java.util.Date

internal sealed interface OfflineData {
    data class OfflineDataReader(
        val connections: List<SimpleOfflineConnection>,
        val reader: SimpleOfflineReader
    ) : OfflineData

    data class OfflineDataPaymentIntent(
        val offlineId: String,
        val amount: Long,
        val events: List<Pair<PaymentIntentRequestType, Date>>
    ) : OfflineData
}
