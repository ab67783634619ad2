// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.common.InstantPb (a point in time),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.common

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Defines no equals or hashCode, so equal seconds and nanos still compare unequal across
 * instances, unlike Wire-generated messages, which compare every field.
 */
class InstantPb(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val epoch_seconds: Long = 0L,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val nanos: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<InstantPb, InstantPb.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.epoch_seconds = epoch_seconds
        builder.nanos = nanos
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<InstantPb, Builder>() {
        @JvmField var epoch_seconds: Long = 0L
        @JvmField var nanos: Int = 0
        override fun build(): InstantPb = InstantPb(epoch_seconds, nanos, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<InstantPb> = ProtoAdapter.newMessageAdapter(InstantPb::class.java)
    }
}
