/*
 * Converts the SDK protobuf cart into the core Cart model. Every money field, at item and cart
 * level, is wrapped in an Amount that uses the proto cart's single currency.
 */
package com.stripe.core.transaction

import com.stripe.core.cart.Cart
import com.stripe.core.cart.Discount
import com.stripe.core.cart.Item
import com.stripe.core.cart.Modifier
import com.stripe.core.cart.Tender
import com.stripe.core.currency.Amount

fun com.stripe.proto.model.sdk.Cart.toCart(): Cart {
    val items = ArrayList<Item>()
    val cartModifiers = ArrayList<Modifier>()
    val cartDiscounts = ArrayList<Discount>()
    val tenders = ArrayList<Tender>()

    // Each line item gets fresh modifier and discount lists, so those adjustments stay with their
    // own item and are not mixed into the cart-wide lists.
    this.line_items.forEach { item ->
        val itemModifiers = ArrayList<Modifier>()
        val itemDiscounts = ArrayList<Discount>()
        item.modifiers.forEach { modifier ->
            itemModifiers.add(Modifier(modifier.description, Amount(modifier.amount, this.currency)))
        }
        item.discounts.forEach { discount ->
            itemDiscounts.add(Discount(discount.description, Amount(discount.amount, this.currency)))
        }
        items.add(
            Item(
                item.quantity,
                item.description,
                Amount(item.amount, this.currency),
                itemModifiers,
                itemDiscounts
            )
        )
    }
    // Cart-level modifiers and discounts are copied in proto order, separately from the per-item
    // ones.
    this.modifiers.forEach { modifier ->
        cartModifiers.add(Modifier(modifier.description, Amount(modifier.amount, this.currency)))
    }
    this.discounts.forEach { discount ->
        cartDiscounts.add(Discount(discount.description, Amount(discount.amount, this.currency)))
    }
    // Tenders keep only their description and amount.
    this.tenders.forEach { tender ->
        tenders.add(Tender(tender.description, Amount(tender.amount, this.currency)))
    }

    // The argument order must match Cart's constructor: items, modifiers, discounts, tenders, tax,
    // then total. Tax and total are copied as given and are not recomputed from the items.
    return Cart(
        items,
        cartModifiers,
        cartDiscounts,
        tenders,
        Amount(this.tax, this.currency),
        Amount(this.total, this.currency)
    )
}
