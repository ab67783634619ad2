// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.gator.ProxyEventPb (an event sent to the logging service),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.gator

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ProxyEventPb(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val event: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProxyEventPb, ProxyEventPb.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.event = event
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ProxyEventPb, Builder>() {
        @JvmField var event: String = ""
        override fun build(): ProxyEventPb = ProxyEventPb(event, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ProxyEventPb> = ProtoAdapter.newMessageAdapter(ProxyEventPb::class.java)
    }
}
