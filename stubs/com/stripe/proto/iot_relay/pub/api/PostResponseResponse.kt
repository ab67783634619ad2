// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.api.PostResponseResponse (the service's answer to a posted response),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class PostResponseResponse(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PostResponseResponse, PostResponseResponse.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PostResponseResponse, Builder>() {
        override fun build(): PostResponseResponse = PostResponseResponse(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PostResponseResponse> = ProtoAdapter.newMessageAdapter(PostResponseResponse::class.java)
    }
}
