// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.gator.ProxySpanPb (a trace span sent to the logging service),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.gator

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class ProxySpanPb(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val trace: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ProxySpanPb, ProxySpanPb.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.trace = trace
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ProxySpanPb, Builder>() {
        @JvmField var trace: String = ""
        override fun build(): ProxySpanPb = ProxySpanPb(trace, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ProxySpanPb> = ProtoAdapter.newMessageAdapter(ProxySpanPb::class.java)
    }
}
