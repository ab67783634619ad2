// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.EthernetConnection (a wired connection),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class EthernetConnection(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<EthernetConnection, EthernetConnection.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<EthernetConnection, Builder>() {
        override fun build(): EthernetConnection = EthernetConnection(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<EthernetConnection> = ProtoAdapter.newMessageAdapter(EthernetConnection::class.java)
    }
}
