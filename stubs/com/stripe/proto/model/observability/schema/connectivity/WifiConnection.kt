// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.WifiConnection (the Wi-Fi state),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Without its own equals or hashCode this stub compares by identity, whereas the SDK's generated
 * message compares both states and the unknown fields.
 */
class WifiConnection(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.observability.schema.connectivity.WifiConnected#ADAPTER")
    @JvmField val wifi_connected: WifiConnected? = null,
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.observability.schema.connectivity.WifiDisconnected#ADAPTER")
    @JvmField val wifi_disconnected: WifiDisconnected? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<WifiConnection, WifiConnection.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.wifi_connected = wifi_connected
        builder.wifi_disconnected = wifi_disconnected
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<WifiConnection, Builder>() {
        @JvmField var wifi_connected: WifiConnected? = null
        @JvmField var wifi_disconnected: WifiDisconnected? = null
        override fun build(): WifiConnection = WifiConnection(wifi_connected, wifi_disconnected, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<WifiConnection> = ProtoAdapter.newMessageAdapter(WifiConnection::class.java)
    }
}
