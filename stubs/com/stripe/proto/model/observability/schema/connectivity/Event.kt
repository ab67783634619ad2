// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.Event (a connectivity event),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Event overrides neither equals nor hashCode in this stub, so two events with the same fields are
 * not equal, unlike Wire-generated messages, which compare field by field.
 */
class Event(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.observability.schema.connectivity.NetworkConnected#ADAPTER")
    @JvmField val network_connected: NetworkConnected? = null,
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.observability.schema.connectivity.NetworkLost#ADAPTER")
    @JvmField val network_lost: NetworkLost? = null,
    @field:WireField(tag = 3, adapter = "com.stripe.proto.model.observability.schema.connectivity.NetworkPropertiesChanged#ADAPTER")
    @JvmField val network_properties_changed: NetworkPropertiesChanged? = null,
    @field:WireField(tag = 4, adapter = "com.stripe.proto.model.observability.schema.connectivity.WifiConnectivityChanged#ADAPTER")
    @JvmField val wifi_connectivity_changed: WifiConnectivityChanged? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Event, Event.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.network_connected = network_connected
        builder.network_lost = network_lost
        builder.network_properties_changed = network_properties_changed
        builder.wifi_connectivity_changed = wifi_connectivity_changed
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<Event, Builder>() {
        @JvmField var network_connected: NetworkConnected? = null
        @JvmField var network_lost: NetworkLost? = null
        @JvmField var network_properties_changed: NetworkPropertiesChanged? = null
        @JvmField var wifi_connectivity_changed: WifiConnectivityChanged? = null
        override fun build(): Event = Event(network_connected, network_lost, network_properties_changed, wifi_connectivity_changed, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Event> = ProtoAdapter.newMessageAdapter(Event::class.java)
    }
}
