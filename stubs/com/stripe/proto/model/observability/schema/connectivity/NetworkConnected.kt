// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.NetworkConnected (a network came up),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * No equals or hashCode is declared here, so two instances with the same connections are unequal,
 * unlike the SDK's generated message, which compares every field and the unknown fields.
 */
class NetworkConnected(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.observability.schema.connectivity.WifiConnection#ADAPTER")
    @JvmField val wifi_connection: WifiConnection? = null,
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.observability.schema.connectivity.EthernetConnection#ADAPTER")
    @JvmField val ethernet_connection: EthernetConnection? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<NetworkConnected, NetworkConnected.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.wifi_connection = wifi_connection
        builder.ethernet_connection = ethernet_connection
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<NetworkConnected, Builder>() {
        @JvmField var wifi_connection: WifiConnection? = null
        @JvmField var ethernet_connection: EthernetConnection? = null
        override fun build(): NetworkConnected = NetworkConnected(wifi_connection, ethernet_connection, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<NetworkConnected> = ProtoAdapter.newMessageAdapter(NetworkConnected::class.java)
    }
}
