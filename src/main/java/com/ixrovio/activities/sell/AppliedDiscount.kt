/*
 * Builds the title shown for an applied discount: the discount's own description when no view
 * model is attached, otherwise a localized "applied" string formatted with the view model's
 * amount.
 */
package com.ixrovio.activities.sell

import com.ixrovio.library.R
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.data.entities.DiscountCostBreakdown

class AppliedDiscount(private val displayedDiscount: DiscountCodeViewModel?, val discount: DiscountCostBreakdown) {
    fun getAppliedTitle(): String {
        return if (displayedDiscount == null) {
            discount.description
        } else {
            localizedFormat(R.string.discount_applied, displayedDiscount.amount)
        }
    }
}
