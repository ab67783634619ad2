// Stand-in for the card-reader SDK's OfflineDataFactory (com.stripe.offlinemode.models): the stored
// offline readers, connections and payment requests, summarised for display.
package com.stripe.offlinemode.models

import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.proto.model.offline_mode.OfflineReader
import java.util.Date

internal object OfflineDataFactory {
    /** One entry per reader, with the connections made to it. */
    fun dataFromConnectionsAndReaders(connections: List<OfflineConnection>, readers: List<OfflineReader>): List<OfflineData> =
        readers.map { reader ->
            OfflineData.OfflineDataReader(
                connections = connections.filter { it.serial_number == reader.serial_number }.map { connection ->
                    SimpleOfflineConnection(
                        readerSerial = connection.serial_number,
                        firmwareVersion = connection.firmware_version,
                        accountId = connection.account_id,
                        configVersion = connection.config_version,
                        timestamp = Date(connection.connected_at),
                    )
                },
                reader = SimpleOfflineReader(
                    readerSerial = reader.serial_number,
                    accountId = reader.account_id,
                    lastActive = Date(reader.last_active_at),
                    timestamp = Date(reader.last_active_at),
                    offlineModeEnabled = reader.offline_mode_enabled,
                ),
            )
        }

    /** One entry per payment, with its requests in the order they were made. */
    fun dataFromPaymentIntentRequest(requests: List<OfflinePaymentIntentRequest>): List<OfflineData> =
        requests.groupBy { it.payment_intent_id.takeIf { id -> !id.isNullOrEmpty() } ?: it.offline_id.orEmpty() }.map { (paymentId, paymentRequests) ->
            OfflineData.OfflineDataPaymentIntent(
                offlineId = paymentId,
                amount = paymentRequests.firstNotNullOfOrNull { it.payment_intent?.amount } ?: 0L,
                events = paymentRequests.sortedBy { it.created_at }.map {
                    PaymentIntentRequestType.valueOf(it.type.name) to Date(it.created_at)
                },
            )
        }
}
