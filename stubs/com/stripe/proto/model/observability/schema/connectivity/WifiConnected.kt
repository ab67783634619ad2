// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.WifiConnected (a connected Wi-Fi network),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * No equals, hashCode or copy is declared, so two readings with identical ssid, rssi and addresses
 * compare unequal and hash apart, while the SDK's generated message compares every field and
 * offers a copy method taking named overrides.
 */
class WifiConnected(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val ssid: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val rssi: Int = 0,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val signal_level: Int = 0,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val frequency: Int = 0,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val wifi_security: String = "",
    @field:WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val ip_address: String = "",
    @field:WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val subnet_mask: String = "",
    @field:WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val gateway: String = "",
    @field:WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val dns_servers: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<WifiConnected, WifiConnected.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.ssid = ssid
        builder.rssi = rssi
        builder.signal_level = signal_level
        builder.frequency = frequency
        builder.wifi_security = wifi_security
        builder.ip_address = ip_address
        builder.subnet_mask = subnet_mask
        builder.gateway = gateway
        builder.dns_servers = dns_servers
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<WifiConnected, Builder>() {
        @JvmField var ssid: String = ""
        @JvmField var rssi: Int = 0
        @JvmField var signal_level: Int = 0
        @JvmField var frequency: Int = 0
        @JvmField var wifi_security: String = ""
        @JvmField var ip_address: String = ""
        @JvmField var subnet_mask: String = ""
        @JvmField var gateway: String = ""
        @JvmField var dns_servers: String = ""
        override fun build(): WifiConnected = WifiConnected(ssid, rssi, signal_level, frequency, wifi_security, ip_address, subnet_mask, gateway, dns_servers, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<WifiConnected> = ProtoAdapter.newMessageAdapter(WifiConnected::class.java)
    }
}
