// Stand-in for the card-reader SDK's cart model (com.stripe.core.cart): the cart shown on the
// reader, built from the proto cart by CartUtils.
package com.stripe.core.cart

import com.stripe.core.currency.Amount

data class Modifier(val description: String, val amount: Amount)

data class Discount(val description: String, val amount: Amount)

data class Tender(val description: String, val amount: Amount)

data class Item(
    val quantity: Int,
    val description: String,
    val amount: Amount,
    val modifiers: List<Modifier>,
    val discounts: List<Discount>
)

data class Cart(
    val items: List<Item>,
    val modifiers: List<Modifier>,
    val discounts: List<Discount>,
    val tenders: List<Tender>,
    val tax: Amount,
    val total: Amount
)
