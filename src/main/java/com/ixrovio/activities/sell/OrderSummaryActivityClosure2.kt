/*
 * Handles a click by reading the model's discountCode at that moment and passing it to
 * applyDiscountCode.
 */
package com.ixrovio.activities.sell

import android.view.View

class OrderSummaryActivityClosure2(private val activity: OrderSummaryActivity, private val model: DiscountCodeViewModel): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.applyDiscountCode(model.discountCode)
    }
}
