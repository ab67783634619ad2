// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.connectivity.Context (where a connectivity event happened),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.connectivity

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Defines no equals or hashCode, so two contexts with equal parts compare by identity here, unlike
 * Wire-generated messages, which compare fields and unknown fields.
 */
class Context(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.observability.schema.connectivity.WifiContext#ADAPTER")
    @JvmField val wifi_context: WifiContext? = null,
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.observability.schema.connectivity.EthernetContext#ADAPTER")
    @JvmField val ethernet_context: EthernetContext? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Context, Context.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.wifi_context = wifi_context
        builder.ethernet_context = ethernet_context
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<Context, Builder>() {
        @JvmField var wifi_context: WifiContext? = null
        @JvmField var ethernet_context: EthernetContext? = null
        override fun build(): Context = Context(wifi_context, ethernet_context, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Context> = ProtoAdapter.newMessageAdapter(Context::class.java)
    }
}
