// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb (offline-mode configuration),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.terminal.terminal.pub.message.config

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Declares no equals or hashCode, so two configs with the same enabled flag compare unequal,
 * unlike a generated protobuf message, which compares field by field.
 */
class OfflineConfigPb(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val enabled: Boolean = false,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<OfflineConfigPb, OfflineConfigPb.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.enabled = enabled
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<OfflineConfigPb, Builder>() {
        @JvmField var enabled: Boolean = false
        override fun build(): OfflineConfigPb = OfflineConfigPb(enabled, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<OfflineConfigPb> = ProtoAdapter.newMessageAdapter(OfflineConfigPb::class.java)
    }

    /**
     * Like the outer message, it has no equals or hashCode, so it compares by identity rather than
     * by its enabled flag.
     */
    class ReaderOfflineConfigPb(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val enabled: Boolean = false,
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<ReaderOfflineConfigPb, ReaderOfflineConfigPb.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.enabled = enabled
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<ReaderOfflineConfigPb, Builder>() {
            @JvmField var enabled: Boolean = false
            override fun build(): ReaderOfflineConfigPb = ReaderOfflineConfigPb(enabled, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<ReaderOfflineConfigPb> = ProtoAdapter.newMessageAdapter(ReaderOfflineConfigPb::class.java)
        }
    }
}
