// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.sdk.ChargeAmount (an amount to charge),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so equality is by identity, unlike
 * Wire-generated messages, which compare field by field.
 */
class ChargeAmount(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val amount: Long = 0L,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val currency: String = "",
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ChargeAmount, ChargeAmount.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.amount = amount
        builder.currency = currency
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<ChargeAmount, Builder>() {
        @JvmField var amount: Long = 0L
        @JvmField var currency: String = ""
        override fun build(): ChargeAmount = ChargeAmount(amount, currency, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<ChargeAmount> = ProtoAdapter.newMessageAdapter(ChargeAmount::class.java)
    }
}
