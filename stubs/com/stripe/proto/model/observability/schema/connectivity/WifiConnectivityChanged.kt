// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.WifiConnectivityChanged (the Wi-Fi network's properties changed),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Equality here is object identity since no equals is declared, unlike the SDK's generated
 * message, which compares field by field.
 */
class WifiConnectivityChanged(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.observability.schema.connectivity.WifiConnection#ADAPTER")
    @JvmField val wifi_connection: WifiConnection? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<WifiConnectivityChanged, WifiConnectivityChanged.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.wifi_connection = wifi_connection
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<WifiConnectivityChanged, Builder>() {
        @JvmField var wifi_connection: WifiConnection? = null
        override fun build(): WifiConnectivityChanged = WifiConnectivityChanged(wifi_connection, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<WifiConnectivityChanged> = ProtoAdapter.newMessageAdapter(WifiConnectivityChanged::class.java)
    }
}
