// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.QueryPaymentMethodResponse (the answer to a collection status query),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class QueryPaymentMethodResponse(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.sdk.PaymentMethod#ADAPTER")
    @JvmField val payment_method: com.stripe.proto.model.sdk.PaymentMethod? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<QueryPaymentMethodResponse, QueryPaymentMethodResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.payment_method = payment_method
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<QueryPaymentMethodResponse, Builder>() {
        @JvmField var payment_method: com.stripe.proto.model.sdk.PaymentMethod? = null
        override fun build(): QueryPaymentMethodResponse = QueryPaymentMethodResponse(payment_method, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<QueryPaymentMethodResponse> = ProtoAdapter.newMessageAdapter(QueryPaymentMethodResponse::class.java)
    }
}
