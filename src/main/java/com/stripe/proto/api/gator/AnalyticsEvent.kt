/*
 * Defines an immutable proto3 message with an event type, a reader UUID string, an optional
 * timestamp and a string-to-string tag map, plus its Builder and the Wire adapter that reads and
 * writes it. The constructor, copy, Builder.build and ADAPTER.decode all end in the primary
 * constructor, which takes a read-only copy of the tags. The adapter writes a scalar field only
 * when it differs from its proto3 default, and decode falls back to those same defaults for absent
 * fields. Unknown fields are carried through decode, newBuilder, copy and both encoders, and are
 * dropped only by redact.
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
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import com.stripe.proto.model.common.InstantPb

class AnalyticsEvent(
    event_type: AnalyticsEventType = AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID,
    reader_uuid: String = "",
    instant: InstantPb? = null,
    tags: Map<String, String> = emptyMap(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<AnalyticsEvent, AnalyticsEvent.Builder>(ADAPTER, unknownFields) {
    @field:WireField(
        tag = 1,
        adapter = "com.stripe.proto.api.gator.AnalyticsEventType#ADAPTER",
        jsonName = "eventType",
        label = WireField.Label.OMIT_IDENTITY
    )
    /**
     * Under OMIT_IDENTITY, ANALYTICS_EVENT_TYPE_INVALID (wire value 0) is never written, so a
     * receiver cannot tell it apart from an unset field.
     */
    val event_type: AnalyticsEventType = event_type

    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        jsonName = "readerUuid",
        label = WireField.Label.OMIT_IDENTITY
    )
    val reader_uuid: String = reader_uuid

    @field:WireField(
        tag = 3,
        adapter = "com.stripe.proto.model.common.InstantPb#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY
    )
    /**
     * Null means absent; unlike the two fields above, it is skipped by a null check rather than by
     * comparing with a default value.
     */
    val instant: InstantPb? = instant

    @field:WireField(
        tag = 4,
        keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    /**
     * immutableCopyOf makes a read-only copy, so later changes to the caller's or a Builder's map
     * do not reach this message.
     */
    val tags: Map<String, String> = immutableCopyOf("tags", tags)

    /**
     * The builder gets the same tags map reference; build copies it again through the constructor.
     * Re-adding the unknown fields keeps them across a builder round trip.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.event_type = event_type
        builder.reader_uuid = reader_uuid
        builder.instant = instant
        builder.tags = tags
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AnalyticsEvent) return false
        // Unknown fields take part in equality, so two events with identical known fields but
        // different unknown bytes are not equal.
        if (unknownFields != other.unknownFields) return false
        if (event_type != other.event_type) return false
        if (reader_uuid != other.reader_uuid) return false
        if (instant != other.instant) return false
        if (tags != other.tags) return false
        return true
    }

    override fun hashCode(): Int {
        // The Message base class caches the hash, with 0 meaning "not yet computed". A hash that
        // really works out to 0 is recomputed on every call, with the same result.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + event_type.hashCode()
            result = result * 37 + reader_uuid.hashCode()
            result = result * 37 + (instant?.hashCode() ?: 0)
            result = result * 37 + tags.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """event_type=$event_type"""
        // sanitize escapes the UUID text. event_type and reader_uuid are printed even at their
        // defaults, while instant and tags appear only when present.
        result += """reader_uuid=${sanitize(reader_uuid)}"""
        if (instant != null) result += """instant=$instant"""
        if (tags.isNotEmpty()) result += """tags=$tags"""
        return result.joinToString(prefix = "AnalyticsEvent{", separator = ", ", postfix = "}")
    }

    fun copy(
        event_type: AnalyticsEventType = this.event_type,
        reader_uuid: String = this.reader_uuid,
        instant: InstantPb? = this.instant,
        tags: Map<String, String> = this.tags,
        unknownFields: ByteString = this.unknownFields
    ): AnalyticsEvent = AnalyticsEvent(event_type, reader_uuid, instant, tags, unknownFields)

    /**
     * Mutable staging object. Setters return the builder for chaining, and build performs no
     * validation beyond what the constructor does.
     */
    class Builder : Message.Builder<AnalyticsEvent, Builder>() {
        @JvmField
        var event_type: AnalyticsEventType = AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID

        @JvmField
        var reader_uuid: String = ""

        @JvmField
        var instant: InstantPb? = null

        @JvmField
        var tags: Map<String, String> = emptyMap()

        fun event_type(event_type: AnalyticsEventType) = apply {
            this.event_type = event_type
        }

        fun reader_uuid(reader_uuid: String) = apply {
            this.reader_uuid = reader_uuid
        }

        fun instant(instant: InstantPb?) = apply {
            this.instant = instant
        }

        fun tags(tags: Map<String, String>) = apply {
            this.tags = tags
        }

        override fun build(): AnalyticsEvent = AnalyticsEvent(
            event_type = event_type,
            reader_uuid = reader_uuid,
            instant = instant,
            tags = tags,
            unknownFields = buildUnknownFields()
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<AnalyticsEvent> = object : ProtoAdapter<AnalyticsEvent>(
            FieldEncoding.LENGTH_DELIMITED,
            AnalyticsEvent::class,
            "type.googleapis.com/com.stripe.proto.api.gator.AnalyticsEvent",
            PROTO_3,
            null,
            "uppsala/src/main/proto/com/stripe/terminal/terminal/pub/api/gator/gator_service.proto"
        ) {
            // The map adapter is created lazily on first use. Each map entry is handled as its own
            // tag-4 entry record.
            private val tagsAdapter: ProtoAdapter<Map<String, String>> by lazy {
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)
            }

            // These conditions must match encode exactly. An outer writer uses this size as the
            // length prefix, so any mismatch corrupts the surrounding bytes.
            override fun encodedSize(value: AnalyticsEvent): Int {
                var size = value.unknownFields.size
                if (value.event_type != AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID) size += AnalyticsEventType.ADAPTER.encodedSizeWithTag(1, value.event_type)
                if (value.reader_uuid != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.reader_uuid)
                if (value.instant != null) size += InstantPb.ADAPTER.encodedSizeWithTag(3, value.instant)
                // An empty map adds 0 bytes, so no default check is needed here.
                size += tagsAdapter.encodedSizeWithTag(4, value.tags)
                return size
            }

            // Fields go out in ascending tag order, and the retained unknown fields follow them.
            override fun encode(writer: ProtoWriter, value: AnalyticsEvent) {
                if (value.event_type != AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID) AnalyticsEventType.ADAPTER.encodeWithTag(writer, 1, value.event_type)
                if (value.reader_uuid != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reader_uuid)
                if (value.instant != null) InstantPb.ADAPTER.encodeWithTag(writer, 3, value.instant)
                tagsAdapter.encodeWithTag(writer, 4, value.tags)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so the steps run in reverse order.
            // The resulting bytes match the forward encoder: tags 1 to 4, then unknown fields.
            override fun encode(writer: ReverseProtoWriter, value: AnalyticsEvent) {
                writer.writeBytes(value.unknownFields)
                tagsAdapter.encodeWithTag(writer, 4, value.tags)
                if (value.instant != null) InstantPb.ADAPTER.encodeWithTag(writer, 3, value.instant)
                if (value.reader_uuid != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reader_uuid)
                if (value.event_type != AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID) AnalyticsEventType.ADAPTER.encodeWithTag(writer, 1, value.event_type)
            }

            override fun decode(reader: ProtoReader): AnalyticsEvent {
                var event_type: AnalyticsEventType = AnalyticsEventType.ANALYTICS_EVENT_TYPE_INVALID
                var reader_uuid: String = ""
                var instant: InstantPb? = null
                val tags = mutableMapOf<String, String>()
                // The token from beginMessage must be passed to endMessageAndGetUnknownFields,
                // which returns the unknown fields collected in between.
                val beginMessage = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    // -1 marks the end of this message's bytes.
                    if (tag == -1) break
                    when (tag) {
                        // An unrecognised enum number, for example 7, leaves event_type at its
                        // default and is stored as an unknown varint under tag 1. Re-encoding
                        // writes the 7 back out through the unknown fields.
                        1 -> try {
                            event_type = AnalyticsEventType.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }

                        // If tag 2 repeats, the last value wins.
                        2 -> reader_uuid = ProtoAdapter.STRING.decode(reader)
                        // A later tag-3 record replaces an earlier one.
                        3 -> instant = InstantPb.ADAPTER.decode(reader)
                        // Each entry arrives as a separate tag-4 record. putAll accumulates them,
                        // and a repeated key keeps its last value.
                        4 -> tags.putAll(tagsAdapter.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                val unknownFields = reader.endMessageAndGetUnknownFields(beginMessage)
                return AnalyticsEvent(
                    event_type = event_type,
                    reader_uuid = reader_uuid,
                    instant = instant,
                    tags = tags,
                    unknownFields = unknownFields
                )
            }

            // The timestamp is redacted by its own adapter and unknown fields are cleared.
            // event_type, reader_uuid and tags are kept unchanged.
            override fun redact(value: AnalyticsEvent): AnalyticsEvent = value.copy(
                instant = value.instant?.let(InstantPb.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
