// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.ConfirmInteracRefundRequest (an Interac refund confirmation),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Unlike the SDK's Wire-generated message, this stub overrides neither equals nor hashCode, so two
 * confirmations with the same charge, reason, flags and payment method compare unequal unless they
 * are one object.
 */
class ConfirmInteracRefundRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val charge_id: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val refund_reason: String = "",
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    @JvmField val refund_application_fee: Boolean? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    @JvmField val reverse_transfer: Boolean? = null,
    @field:WireField(tag = 5, adapter = "com.stripe.proto.model.sdk.PaymentMethod#ADAPTER")
    @JvmField val payment_method: com.stripe.proto.model.sdk.PaymentMethod? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ConfirmInteracRefundRequest, ConfirmInteracRefundRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.charge_id = charge_id
        builder.refund_reason = refund_reason
        builder.refund_application_fee = refund_application_fee
        builder.reverse_transfer = reverse_transfer
        builder.payment_method = payment_method
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ConfirmInteracRefundRequest, Builder>() {
        @JvmField var charge_id: String = ""
        @JvmField var refund_reason: String = ""
        @JvmField var refund_application_fee: Boolean? = null
        @JvmField var reverse_transfer: Boolean? = null
        @JvmField var payment_method: com.stripe.proto.model.sdk.PaymentMethod? = null
        override fun build(): ConfirmInteracRefundRequest = ConfirmInteracRefundRequest(charge_id, refund_reason, refund_application_fee, reverse_transfer, payment_method, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ConfirmInteracRefundRequest> = ProtoAdapter.newMessageAdapter(ConfirmInteracRefundRequest::class.java)
    }
}
