// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.NetworkLost (the network went away),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class NetworkLost(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<NetworkLost, NetworkLost.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<NetworkLost, Builder>() {
        override fun build(): NetworkLost = NetworkLost(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<NetworkLost> = ProtoAdapter.newMessageAdapter(NetworkLost::class.java)
    }
}
