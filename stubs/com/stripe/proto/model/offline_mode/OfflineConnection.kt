// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.offline_mode.OfflineConnection (a reader connection as kept for offline payments),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.offline_mode

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * No equals, hashCode or copy is declared, so two connections with the same id and timestamps
 * compare unequal and can't be matched in sets or maps, while the SDK's generated message compares
 * all fields and has copy.
 */
class OfflineConnection(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val id: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val serial_number: String = "",
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val account_id: String = "",
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val firmware_version: String = "",
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val config_version: String = "",
    @field:WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val connected_at: Long = 0L,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<OfflineConnection, OfflineConnection.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.id = id
        builder.serial_number = serial_number
        builder.account_id = account_id
        builder.firmware_version = firmware_version
        builder.config_version = config_version
        builder.connected_at = connected_at
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<OfflineConnection, Builder>() {
        @JvmField var id: String = ""
        @JvmField var serial_number: String = ""
        @JvmField var account_id: String = ""
        @JvmField var firmware_version: String = ""
        @JvmField var config_version: String = ""
        @JvmField var connected_at: Long = 0L
        override fun build(): OfflineConnection = OfflineConnection(id, serial_number, account_id, firmware_version, config_version, connected_at, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<OfflineConnection> = ProtoAdapter.newMessageAdapter(OfflineConnection::class.java)
    }
}
