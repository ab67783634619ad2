// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.PaymentsScope (health metrics of BBPOS payment callbacks),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so two scopes holding the same counters and
 * gauge still compare unequal. Wire-generated messages compare field by field.
 */
class PaymentsScope(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_return_check_card_result: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    @field:WireField(tag = 2, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_return_transaction_result: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    @field:WireField(tag = 3, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_return_reversal_data: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    @field:WireField(tag = 4, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_return_batch_data: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    @field:WireField(tag = 5, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_request_online_process: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    @field:WireField(tag = 6, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_request_display_text: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    @field:WireField(tag = 7, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Gauge#ADAPTER")
    @JvmField val on_request_select_application: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Gauge? = null,
    @field:WireField(tag = 8, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_request_select_account_type: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    @field:WireField(tag = 9, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val on_request_final_confirm: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PaymentsScope, PaymentsScope.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.on_return_check_card_result = on_return_check_card_result
        builder.on_return_transaction_result = on_return_transaction_result
        builder.on_return_reversal_data = on_return_reversal_data
        builder.on_return_batch_data = on_return_batch_data
        builder.on_request_online_process = on_request_online_process
        builder.on_request_display_text = on_request_display_text
        builder.on_request_select_application = on_request_select_application
        builder.on_request_select_account_type = on_request_select_account_type
        builder.on_request_final_confirm = on_request_final_confirm
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PaymentsScope, Builder>() {
        @JvmField var on_return_check_card_result: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        @JvmField var on_return_transaction_result: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        @JvmField var on_return_reversal_data: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        @JvmField var on_return_batch_data: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        @JvmField var on_request_online_process: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        @JvmField var on_request_display_text: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        @JvmField var on_request_select_application: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Gauge? = null
        @JvmField var on_request_select_account_type: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        @JvmField var on_request_final_confirm: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        override fun build(): PaymentsScope = PaymentsScope(on_return_check_card_result, on_return_transaction_result, on_return_reversal_data, on_return_batch_data, on_request_online_process, on_request_display_text, on_request_select_application, on_request_select_account_type, on_request_final_confirm, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PaymentsScope> = ProtoAdapter.newMessageAdapter(PaymentsScope::class.java)
    }
}
