// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter (a counted metric),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Declares no equals or hashCode, so two counters with the same count and tags compare unequal,
 * unlike a generated protobuf message, which compares field by field.
 */
class Counter(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val count: Long = 0L,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val tags: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Counter, Counter.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.count = count
        builder.tags = tags
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<Counter, Builder>() {
        @JvmField var count: Long = 0L
        @JvmField var tags: String = ""
        override fun build(): Counter = Counter(count, tags, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Counter> = ProtoAdapter.newMessageAdapter(Counter::class.java)
    }
}
