// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.WifiDisconnected (no Wi-Fi network),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class WifiDisconnected(
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<WifiDisconnected, WifiDisconnected.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<WifiDisconnected, Builder>() {
        override fun build(): WifiDisconnected = WifiDisconnected(buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<WifiDisconnected> = ProtoAdapter.newMessageAdapter(WifiDisconnected::class.java)
    }
}
