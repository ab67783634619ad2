/*
 * Pairs one stored payment intent request with the reader and connection it belongs to, and flags
 * through hasMore whether more requests follow it.
 */
package com.stripe.offlinemode.models

import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.proto.model.offline_mode.OfflineReader

data class ForwardOfflinePaymentRequest(
    val offlineReader: OfflineReader,
    val offlineConnection: OfflineConnection,
    val offlinePaymentIntentRequest: OfflinePaymentIntentRequest,
    val hasMore: Boolean
)
