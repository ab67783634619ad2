/*
 * Defines a proto3 batch message that carries a list of AnalyticsEvent values, plus its Builder
 * and Wire adapter. Each event is written as its own length-delimited tag-1 record. Decode appends
 * the records in arrival order, so the order of the list survives a round trip. Unknown fields are
 * kept through decode, copy and encode. redact redacts each event with AnalyticsEvent's adapter
 * and clears the unknown fields.
 */
package com.stripe.proto.api.gator

import okio.ByteString
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_3
import com.squareup.wire.WireField
import com.squareup.wire.internal.checkElementsNotNull
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements

class ReportAnalyticsRequest(
    events: List<AnalyticsEvent> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<ReportAnalyticsRequest, ReportAnalyticsRequest.Builder>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 1,
        adapter = "com.stripe.proto.api.gator.AnalyticsEvent#ADAPTER",
        label = WireField.Label.REPEATED
    )
    /**
     * The constructor stores a read-only copy, so the caller's list or the Builder's list can
     * change afterwards without affecting this message. "events" is the name used if the copy
     * rejects the input.
     */
    val events: List<AnalyticsEvent> = immutableCopyOf("events", events)

    override fun newBuilder(): Builder {
        val builder = Builder()
        // The builder shares the list reference. build copies it again through the constructor.
        builder.events = events
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ReportAnalyticsRequest) return false
        if (unknownFields != other.unknownFields) return false
        // List equality depends on order, so the same events in a different order are not equal.
        if (events != other.events) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // The hash is cached in the base class's field and computed once; a result of 0 is
            // recomputed on each call.
            result = result * 37 + events.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // An empty list is omitted, so an empty request prints as ReportAnalyticsRequest{}.
        if (events.isNotEmpty()) result += """events=$events"""
        return result.joinToString(prefix = "ReportAnalyticsRequest{", separator = ", ", postfix = "}")
    }

    fun copy(events: List<AnalyticsEvent> = this.events, unknownFields: ByteString =
            this.unknownFields): ReportAnalyticsRequest = ReportAnalyticsRequest(events, unknownFields)

    class Builder : Message.Builder<ReportAnalyticsRequest, Builder>() {
        @JvmField
        var events: List<AnalyticsEvent> = emptyList()

        // Rejects a list containing null elements when it is set. Assigning the public field
        // directly skips this check.
        fun events(events: List<AnalyticsEvent>) = apply {
            checkElementsNotNull(events)
            this.events = events
        }

        override fun build(): ReportAnalyticsRequest = ReportAnalyticsRequest(
            events = events,
            unknownFields = buildUnknownFields()
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ReportAnalyticsRequest> = object : ProtoAdapter<ReportAnalyticsRequest>(
            FieldEncoding.LENGTH_DELIMITED,
            ReportAnalyticsRequest::class,
            "type.googleapis.com/com.stripe.proto.api.gator.ReportAnalyticsRequest",
            PROTO_3,
            null,
            "uppsala/src/main/proto/com/stripe/terminal/terminal/pub/api/gator/gator_service.proto"
        ) {
            override fun encodedSize(value: ReportAnalyticsRequest): Int {
                var size = value.unknownFields.size
                // asRepeated sizes each event as its own tag-1 record with a length prefix, and an
                // empty list adds 0 bytes. This must match what encode writes.
                size += AnalyticsEvent.ADAPTER.asRepeated().encodedSizeWithTag(1, value.events)
                return size
            }

            override fun encode(writer: ProtoWriter, value: ReportAnalyticsRequest) {
                AnalyticsEvent.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.events)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds from the end, so unknown fields are written first in order
            // to land after the events.
            override fun encode(writer: ReverseProtoWriter, value: ReportAnalyticsRequest) {
                writer.writeBytes(value.unknownFields)
                AnalyticsEvent.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.events)
            }

            override fun decode(reader: ProtoReader): ReportAnalyticsRequest {
                val events = mutableListOf<AnalyticsEvent>()
                val beginMessage = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    when (tag) {
                        // Each tag-1 record is one complete event. For example, three records
                        // produce a three-element list in the same order.
                        1 -> events.add(AnalyticsEvent.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                val unknownFields = reader.endMessageAndGetUnknownFields(beginMessage)
                return ReportAnalyticsRequest(
                    events = events,
                    unknownFields = unknownFields
                )
            }

            // Unknown fields are cleared at this level, and each event is redacted in turn, which
            // also clears that event's own unknown fields.
            override fun redact(value: ReportAnalyticsRequest): ReportAnalyticsRequest = value.copy(
                events = value.events.redactElements(AnalyticsEvent.ADAPTER),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
