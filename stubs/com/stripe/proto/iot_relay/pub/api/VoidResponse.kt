// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.api.VoidResponse (a message of the reader's relayed service calls),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class VoidResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<VoidResponse, VoidResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<VoidResponse, Builder>() {
        override fun build(): VoidResponse = VoidResponse(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<VoidResponse> = ProtoAdapter.newMessageAdapter(VoidResponse::class.java)
    }
}
