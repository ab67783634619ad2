// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.sdk.LineItem (a line of the cart shown on the reader),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so equality is by identity, and it keeps the
 * modifiers and discounts lists as passed. Wire-generated messages compare field by field and copy
 * repeated fields into immutable lists.
 */
class LineItem(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val quantity: Int = 0,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val description: String = "",
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val amount: Long = 0L,
    @field:WireField(tag = 4, adapter = "com.stripe.proto.model.sdk.Cart${'$'}Modifier#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val modifiers: List<Cart.Modifier> = emptyList(),
    @field:WireField(tag = 5, adapter = "com.stripe.proto.model.sdk.Cart${'$'}Discount#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val discounts: List<Cart.Discount> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<LineItem, LineItem.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.quantity = quantity
        builder.description = description
        builder.amount = amount
        builder.modifiers = modifiers
        builder.discounts = discounts
        builder.addUnknownFields(unknownFields)
        return builder
    }

    class Builder : Message.Builder<LineItem, Builder>() {
        @JvmField var quantity: Int = 0
        @JvmField var description: String = ""
        @JvmField var amount: Long = 0L
        @JvmField var modifiers: List<Cart.Modifier> = emptyList()
        @JvmField var discounts: List<Cart.Discount> = emptyList()
        override fun build(): LineItem = LineItem(quantity, description, amount, modifiers, discounts, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<LineItem> = ProtoAdapter.newMessageAdapter(LineItem::class.java)
    }
}
