// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.StageScope (health metrics of payment collection stages),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Has no equals or hashCode of its own, so comparison is by identity, unlike a generated protobuf
 * message, which compares its fields.
 */
class StageScope(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer#ADAPTER")
    @JvmField val tipping_selection: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<StageScope, StageScope.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.tipping_selection = tipping_selection
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<StageScope, Builder>() {
        @JvmField var tipping_selection: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer? = null
        override fun build(): StageScope = StageScope(tipping_selection, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<StageScope> = ProtoAdapter.newMessageAdapter(StageScope::class.java)
    }
}
