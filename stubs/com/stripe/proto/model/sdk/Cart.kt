// Stand-in for the card-reader SDK's protobuf message com.stripe.proto.model.sdk.Cart (the cart shown on the reader),
// with only the fields the vendored code reads; encoded by Wire's reflective adapter.
package com.stripe.proto.model.sdk

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import okio.ByteString

/**
 * This stub overrides neither equals nor hashCode, so two carts with the same fields are still
 * unequal. Wire-generated messages compare field by field. The repeated lists are also kept
 * exactly as passed, where generated code copies them into immutable lists.
 */
class Cart(
    @field:WireField(tag = 1, adapter = "com.stripe.proto.model.sdk.LineItem#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val line_items: List<LineItem> = emptyList(),
    @field:WireField(tag = 2, adapter = "com.stripe.proto.model.sdk.Cart${'$'}Modifier#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val modifiers: List<Cart.Modifier> = emptyList(),
    @field:WireField(tag = 3, adapter = "com.stripe.proto.model.sdk.Cart${'$'}Discount#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val discounts: List<Cart.Discount> = emptyList(),
    @field:WireField(tag = 4, adapter = "com.stripe.proto.model.sdk.Cart${'$'}Tender#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField val tenders: List<Cart.Tender> = emptyList(),
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val currency: String = "",
    @field:WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val tax: Long = 0L,
    @field:WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    @JvmField val total: Long = 0L,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<Cart, Cart.Builder>(ADAPTER, unknownFields) {
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.line_items = line_items
        builder.modifiers = modifiers
        builder.discounts = discounts
        builder.tenders = tenders
        builder.currency = currency
        builder.tax = tax
        builder.total = total
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * This stub's builder has only public fields. Wire-generated builders also have a setter
     * method for each field that returns the builder, and for repeated fields that setter rejects
     * null elements.
     */
    class Builder : Message.Builder<Cart, Builder>() {
        @JvmField var line_items: List<LineItem> = emptyList()
        @JvmField var modifiers: List<Cart.Modifier> = emptyList()
        @JvmField var discounts: List<Cart.Discount> = emptyList()
        @JvmField var tenders: List<Cart.Tender> = emptyList()
        @JvmField var currency: String = ""
        @JvmField var tax: Long = 0L
        @JvmField var total: Long = 0L
        override fun build(): Cart = Cart(line_items, modifiers, discounts, tenders, currency, tax, total, buildUnknownFields())
    }

    companion object {
        @JvmField val ADAPTER: ProtoAdapter<Cart> = ProtoAdapter.newMessageAdapter(Cart::class.java)
    }

    class Modifier(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val description: String = "",
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val amount: Long = 0L,
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<Modifier, Modifier.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.description = description
            builder.amount = amount
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<Modifier, Builder>() {
            @JvmField var description: String = ""
            @JvmField var amount: Long = 0L
            override fun build(): Modifier = Modifier(description, amount, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<Modifier> = ProtoAdapter.newMessageAdapter(Modifier::class.java)
        }
    }

    class Discount(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val description: String = "",
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val amount: Long = 0L,
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<Discount, Discount.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.description = description
            builder.amount = amount
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<Discount, Builder>() {
            @JvmField var description: String = ""
            @JvmField var amount: Long = 0L
            override fun build(): Discount = Discount(description, amount, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<Discount> = ProtoAdapter.newMessageAdapter(Discount::class.java)
        }
    }

    class Tender(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val description: String = "",
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
        @JvmField val amount: Long = 0L,
        unknownFields: ByteString = ByteString.EMPTY,
    ) : Message<Tender, Tender.Builder>(ADAPTER, unknownFields) {
        override fun newBuilder(): Builder {
            val builder = Builder()
            builder.description = description
            builder.amount = amount
            builder.addUnknownFields(unknownFields)
            return builder
        }

        class Builder : Message.Builder<Tender, Builder>() {
            @JvmField var description: String = ""
            @JvmField var amount: Long = 0L
            override fun build(): Tender = Tender(description, amount, buildUnknownFields())
        }

        companion object {
            @JvmField val ADAPTER: ProtoAdapter<Tender> = ProtoAdapter.newMessageAdapter(Tender::class.java)
        }
    }
}
