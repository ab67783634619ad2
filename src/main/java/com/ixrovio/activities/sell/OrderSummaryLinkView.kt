/*
 * Custom RelativeLayout that inflates the order-summary link row and shows the selected customer
 * count, a cost text and a total or subtotal label. While an estimate loads, a progress indicator
 * is swapped in for the cost text.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.helpers.AnimationHelper

import kotlinx.android.synthetic.main.view_order_summary_link.view.*

class OrderSummaryLinkView : RelativeLayout {

    // Written and read only inside setLoading.
    private var estimateLoading = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_order_summary_link, this)
        // The progress view starts hidden through a 1 ms fade to alpha 0, so the first
        // setLoading(true) can animate it in.
        estimate_loading_progress.animate().run { alpha(0f).duration = 1 }
    }

    fun setLoading(isLoading: Boolean) {
        estimateLoading = isLoading

        if (estimateLoading) {
            AnimationHelper.animateViewSwitch(estimate_loading_progress, cta_cost_text_view)
        } else {
            // The same two views are swapped in the opposite order when loading ends.
            AnimationHelper.animateViewSwitch(cta_cost_text_view, estimate_loading_progress)
        }
    }

    fun updateSubtotal(selectedCustomers: Int, saleTotal: String, isTotal: Boolean) {
        selected_count_text_view.text = selectedCustomers.toString()
        cta_cost_text_view.text = saleTotal
        // The label resources come from the library R, not the app R imported above; isTotal false
        // selects the subtotal label.
        cta_label_text_view.text = localized(if (isTotal) com.ixrovio.library.R.string.show_total else com.ixrovio.library.R.string.show_subtotal)
    }
}
