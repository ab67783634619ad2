// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.sdk.PaymentMethod (a payment method read by an internet reader),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

class PaymentMethod(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val id: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val type: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PaymentMethod, PaymentMethod.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.id = id
        builder.type = type
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PaymentMethod, Builder>() {
        @JvmField var id: String = ""
        @JvmField var type: String = ""
        override fun build(): PaymentMethod = PaymentMethod(id, type, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PaymentMethod> = ProtoAdapter.newMessageAdapter(PaymentMethod::class.java)
    }
}
