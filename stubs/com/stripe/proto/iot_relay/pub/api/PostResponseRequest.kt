// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.api.PostResponseRequest (a device's response posted to a service),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.api

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class PostResponseRequest(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PostResponseRequest, PostResponseRequest.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PostResponseRequest, Builder>() {
        override fun build(): PostResponseRequest = PostResponseRequest(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PostResponseRequest> = ProtoAdapter.newMessageAdapter(PostResponseRequest::class.java)
    }
}
