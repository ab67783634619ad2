// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.NetworkPropertiesChanged (the network's addresses changed),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Equality here falls back to object identity because no equals or hashCode is declared, unlike
 * the SDK's generated message, which compares fields.
 */
class NetworkPropertiesChanged(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.observability.schema.connectivity.NetworkProperties#ADAPTER")
    @JvmField val properties: NetworkProperties? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<NetworkPropertiesChanged, NetworkPropertiesChanged.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.properties = properties
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<NetworkPropertiesChanged, Builder>() {
        @JvmField var properties: NetworkProperties? = null
        override fun build(): NetworkPropertiesChanged = NetworkPropertiesChanged(properties, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<NetworkPropertiesChanged> = ProtoAdapter.newMessageAdapter(NetworkPropertiesChanged::class.java)
    }
}
