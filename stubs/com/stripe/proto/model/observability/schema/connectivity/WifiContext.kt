// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.WifiContext (the Wi-Fi adapter),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class WifiContext(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val mac_address: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<WifiContext, WifiContext.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.mac_address = mac_address
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<WifiContext, Builder>() {
        @JvmField var mac_address: String = ""
        override fun build(): WifiContext = WifiContext(mac_address, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<WifiContext> = ProtoAdapter.newMessageAdapter(WifiContext::class.java)
    }
}
