// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.iot_relay.pub.message.IotNotification (a notification relayed to the device),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.iot_relay.pub.message

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Defines no equals or hashCode, so two messages with equal fields are equal here only if they are
 * the same instance, unlike Wire-generated messages, which compare fields and unknown fields.
 */
class IotNotification(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val payload: ByteString = ByteString.EMPTY,
    @field:WireField(tag = 2, adapter = "com.stripe.proto.iot_relay.pub.message.CommonMetadata#ADAPTER")
    @JvmField val common_metadata: CommonMetadata? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<IotNotification, IotNotification.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.payload = payload
        builder.common_metadata = common_metadata
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<IotNotification, Builder>() {
        @JvmField var payload: ByteString = ByteString.EMPTY
        @JvmField var common_metadata: CommonMetadata? = null
        override fun build(): IotNotification = IotNotification(payload, common_metadata, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<IotNotification> = ProtoAdapter.newMessageAdapter(IotNotification::class.java)
    }
}
