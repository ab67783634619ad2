// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.sdk.QueryPaymentMethodRequest (a collection status query),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class QueryPaymentMethodRequest(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<QueryPaymentMethodRequest, QueryPaymentMethodRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<QueryPaymentMethodRequest, Builder>() {
        override fun build(): QueryPaymentMethodRequest = QueryPaymentMethodRequest(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<QueryPaymentMethodRequest> = ProtoAdapter.newMessageAdapter(QueryPaymentMethodRequest::class.java)
    }
}
