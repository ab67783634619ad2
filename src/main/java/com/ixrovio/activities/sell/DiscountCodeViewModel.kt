package com.ixrovio.activities.sell

import com.ixrovio.library.data.entities.DiscountCode
import com.ixrovio.library.data.enums.DiscountType

data class DiscountCodeViewModel(val discountCode : DiscountCode, val currency: String) {
    fun getAmount() = discountCode.asDisplayString(currency)
    fun getTitle() = discountCode.code ?: ""
    fun isPercent () = discountCode.discountType == DiscountType.PERCENT
}
