// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.rest.PaymentIntent (a payment intent as the REST API returns it),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.rest

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * Equality is object identity since no equals or hashCode is declared, while the SDK's generated
 * message compares id, amount, currency and status, and also offers copy.
 */
class PaymentIntent(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val id: String = "",
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val amount: Long = 0L,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val currency: String = "",
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val status: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<PaymentIntent, PaymentIntent.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.id = id
        builder.amount = amount
        builder.currency = currency
        builder.status = status
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<PaymentIntent, Builder>() {
        @JvmField var id: String = ""
        @JvmField var amount: Long = 0L
        @JvmField var currency: String = ""
        @JvmField var status: String = ""
        override fun build(): PaymentIntent = PaymentIntent(id, amount, currency, status, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<PaymentIntent> = ProtoAdapter.newMessageAdapter(PaymentIntent::class.java)
    }
}
