// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.message.CommonMetadata (what a relayed message is addressed to),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.message

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class CommonMetadata(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val service_method: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CommonMetadata, CommonMetadata.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.service_method = service_method
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<CommonMetadata, Builder>() {
        @JvmField var service_method: String = ""
        override fun build(): CommonMetadata = CommonMetadata(service_method, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<CommonMetadata> = ProtoAdapter.newMessageAdapter(CommonMetadata::class.java)
    }
}
