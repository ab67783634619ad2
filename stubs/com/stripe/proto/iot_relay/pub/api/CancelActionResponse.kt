// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.api.CancelActionResponse (a message of the reader's relayed service calls),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class CancelActionResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CancelActionResponse, CancelActionResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CancelActionResponse, Builder>() {
        override fun build(): CancelActionResponse = CancelActionResponse(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CancelActionResponse> = ProtoAdapter.newMessageAdapter(CancelActionResponse::class.java)
    }
}
