// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.NetworkProperties (the network's addresses),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * dns_servers keeps the very list it is handed, while the SDK's generated message stores an
 * immutable copy, so later changes to the caller's list show through in this stub.
 */
class NetworkProperties(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val ip_address: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    @JvmField val dns_servers: List<String> = emptyList(),
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val subnet_mask: String = "",
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val gateway: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<NetworkProperties, NetworkProperties.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.ip_address = ip_address
        builder.dns_servers = dns_servers
        builder.subnet_mask = subnet_mask
        builder.gateway = gateway
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<NetworkProperties, Builder>() {
        @JvmField var ip_address: String = ""
        @JvmField var dns_servers: List<String> = emptyList()
        @JvmField var subnet_mask: String = ""
        @JvmField var gateway: String = ""
        override fun build(): NetworkProperties = NetworkProperties(ip_address, dns_servers, subnet_mask, gateway, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<NetworkProperties> = ProtoAdapter.newMessageAdapter(NetworkProperties::class.java)
    }
}
