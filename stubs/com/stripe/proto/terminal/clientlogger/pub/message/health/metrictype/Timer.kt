// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer (a timed metric),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Declares no equals or hashCode, so two timers with the same duration, outcome and tags compare
 * unequal, unlike a generated protobuf message, which compares field by field.
 */
class Timer(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val duration_ms: Long = 0L,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val outcome: String = "",
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val tags: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Timer, Timer.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.duration_ms = duration_ms
        builder.outcome = outcome
        builder.tags = tags
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<Timer, Builder>() {
        @JvmField var duration_ms: Long = 0L
        @JvmField var outcome: String = ""
        @JvmField var tags: String = ""
        override fun build(): Timer = Timer(duration_ms, outcome, tags, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Timer> = ProtoAdapter.newMessageAdapter(Timer::class.java)
    }
}
