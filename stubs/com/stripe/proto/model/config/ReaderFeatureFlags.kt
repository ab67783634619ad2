// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.config.ReaderFeatureFlags (the account's reader feature flags),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.config

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Defines no equals or hashCode, so two flag sets with identical values compare unequal unless
 * they are the same instance, unlike Wire-generated messages, which compare every field and the
 * unknown fields.
 */
class ReaderFeatureFlags(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val enable_usb_connectivity: Boolean = false,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val enable_connect_and_collect_mpos: Boolean = false,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val enable_moto_transactions: Boolean = false,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val enable_bbpos_versioning: Boolean = false,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val wp3_tipping_android_sdk_circuit_breaker: Boolean = false,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ReaderFeatureFlags, ReaderFeatureFlags.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.enable_usb_connectivity = enable_usb_connectivity
        builder.enable_connect_and_collect_mpos = enable_connect_and_collect_mpos
        builder.enable_moto_transactions = enable_moto_transactions
        builder.enable_bbpos_versioning = enable_bbpos_versioning
        builder.wp3_tipping_android_sdk_circuit_breaker = wp3_tipping_android_sdk_circuit_breaker
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ReaderFeatureFlags, Builder>() {
        @JvmField var enable_usb_connectivity: Boolean = false
        @JvmField var enable_connect_and_collect_mpos: Boolean = false
        @JvmField var enable_moto_transactions: Boolean = false
        @JvmField var enable_bbpos_versioning: Boolean = false
        @JvmField var wp3_tipping_android_sdk_circuit_breaker: Boolean = false
        override fun build(): ReaderFeatureFlags = ReaderFeatureFlags(enable_usb_connectivity, enable_connect_and_collect_mpos, enable_moto_transactions, enable_bbpos_versioning, wp3_tipping_android_sdk_circuit_breaker, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ReaderFeatureFlags> = ProtoAdapter.newMessageAdapter(ReaderFeatureFlags::class.java)
    }
}
