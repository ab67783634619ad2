/*
 * Pairs a discount code with a currency to expose its display amount, title and percent-type flag.
 */
package com.ixrovio.activities.sell

import com.ixrovio.library.data.entities.DiscountCode
import com.ixrovio.library.data.enums.DiscountType

data class DiscountCodeViewModel(val discountCode : DiscountCode, val currency: String) {
    val amount get() = discountCode.asDisplayString(currency)
    /**
     * A null code gives an empty title.
     */
    val title get() = discountCode.code ?: ""
    fun isPercent () = discountCode.discountType == DiscountType.PERCENT
}
