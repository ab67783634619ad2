// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.api.gator.LogEvent (an event logged by the SDK),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.api.gator

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class LogEvent(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val name: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val json: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<LogEvent, LogEvent.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.name = name
        builder.json = json
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<LogEvent, Builder>() {
        @JvmField var name: String = ""
        @JvmField var json: String = ""
        override fun build(): LogEvent = LogEvent(name, json, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<LogEvent> = ProtoAdapter.newMessageAdapter(LogEvent::class.java)
    }
}
