// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.EthernetContext (the wired adapter),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class EthernetContext(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<EthernetContext, EthernetContext.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<EthernetContext, Builder>() {
        override fun build(): EthernetContext = EthernetContext(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<EthernetContext> = ProtoAdapter.newMessageAdapter(EthernetContext::class.java)
    }
}
