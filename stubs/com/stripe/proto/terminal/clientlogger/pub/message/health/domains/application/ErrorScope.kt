// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application.ErrorScope (health metrics of application errors),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so equality is by identity, unlike
 * Wire-generated messages.
 */
class ErrorScope(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter#ADAPTER")
    @JvmField val crash: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ErrorScope, ErrorScope.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.crash = crash
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ErrorScope, Builder>() {
        @JvmField var crash: com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter? = null
        override fun build(): ErrorScope = ErrorScope(crash, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ErrorScope> = ProtoAdapter.newMessageAdapter(ErrorScope::class.java)
    }
}
