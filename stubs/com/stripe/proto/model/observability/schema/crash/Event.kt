// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.observability.schema.crash.Event (a crash report),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.observability.schema.crash

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * No equals or hashCode is declared, so equal crash reports are not equal objects here, unlike the
 * SDK's generated message, which compares its fields.
 */
class Event(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val message: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val stack_trace: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Event, Event.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.message = message
        builder.stack_trace = stack_trace
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<Event, Builder>() {
        @JvmField var message: String = ""
        @JvmField var stack_trace: String = ""
        override fun build(): Event = Event(message, stack_trace, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Event> = ProtoAdapter.newMessageAdapter(Event::class.java)
    }
}
