// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.offline_mode.OfflineReader (a reader as kept for offline payments),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.offline_mode

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * No equals or hashCode is declared, so equal readers compare unequal and hash apart here, while
 * the SDK's generated message compares every field and the unknown fields.
 */
class OfflineReader(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val serial_number: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val account_id: String = "",
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val last_active_at: Long = 0L,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val offline_mode_enabled: Boolean = false,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<OfflineReader, OfflineReader.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.serial_number = serial_number
        builder.account_id = account_id
        builder.last_active_at = last_active_at
        builder.offline_mode_enabled = offline_mode_enabled
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<OfflineReader, Builder>() {
        @JvmField var serial_number: String = ""
        @JvmField var account_id: String = ""
        @JvmField var last_active_at: Long = 0L
        @JvmField var offline_mode_enabled: Boolean = false
        override fun build(): OfflineReader = OfflineReader(serial_number, account_id, last_active_at, offline_mode_enabled, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<OfflineReader> = ProtoAdapter.newMessageAdapter(OfflineReader::class.java)
    }
}
