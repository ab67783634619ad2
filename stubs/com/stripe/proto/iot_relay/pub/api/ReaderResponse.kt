// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.api.ReaderResponse (the reader's answer to a relayed command),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ReaderResponse(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val content: ByteString = ByteString.EMPTY,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReaderResponse, ReaderResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.content = content
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ReaderResponse, Builder>() {
        @JvmField var content: ByteString = ByteString.EMPTY
        override fun build(): ReaderResponse = ReaderResponse(content, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ReaderResponse> = ProtoAdapter.newMessageAdapter(ReaderResponse::class.java)
    }
}
