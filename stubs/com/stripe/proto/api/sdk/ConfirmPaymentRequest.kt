// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.ConfirmPaymentRequest (a payment confirmation),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ConfirmPaymentRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    @JvmField val id: String? = null,
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.sdk.PaymentMethod#ADAPTER")
    @JvmField val paymentMethod: com.stripe.proto.model.sdk.PaymentMethod? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ConfirmPaymentRequest, ConfirmPaymentRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.id = id
        builder.paymentMethod = paymentMethod
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Unlike the copy that Wire generates, which also takes an unknownFields argument, this one
     * has no such parameter and always keeps the current unknown fields.
     */
    fun copy(id: String? = this.id, paymentMethod: com.stripe.proto.model.sdk.PaymentMethod? = this.paymentMethod): ConfirmPaymentRequest =
        ConfirmPaymentRequest(id, paymentMethod, unknownFields)

    class Builder : Message.Builder<ConfirmPaymentRequest, Builder>() {
        @JvmField var id: String? = null
        @JvmField var paymentMethod: com.stripe.proto.model.sdk.PaymentMethod? = null
        override fun build(): ConfirmPaymentRequest = ConfirmPaymentRequest(id, paymentMethod, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ConfirmPaymentRequest> = ProtoAdapter.newMessageAdapter(ConfirmPaymentRequest::class.java)
    }
}
