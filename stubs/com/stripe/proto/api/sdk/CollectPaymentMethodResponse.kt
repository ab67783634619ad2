// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.CollectPaymentMethodResponse (the answer to a collection request),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class CollectPaymentMethodResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CollectPaymentMethodResponse, CollectPaymentMethodResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CollectPaymentMethodResponse, Builder>() {
        override fun build(): CollectPaymentMethodResponse = CollectPaymentMethodResponse(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CollectPaymentMethodResponse> = ProtoAdapter.newMessageAdapter(CollectPaymentMethodResponse::class.java)
    }
}
