/*
 * A row view that inflates its own layout into itself and shows a fee label on the left and a
 * value on the right. Callers fill the text through bindData and may restyle the value with
 * boldValue afterwards.
 */
package com.ixrovio.library.cells

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovio.library.R

class CostBreakdownFeeCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        @Suppress("LeakingThis")
        LayoutInflater.from(context).inflate(R.layout.cell_cost_breakdown_fee, this, true)
    }

    fun bindData(leftSide: String, rightSide: String, discounted: Boolean = false) {
        findViewById<TextView>(R.id.fee_content_left).text = leftSide
        findViewById<TextView>(R.id.fee_content_right).text = rightSide
        // The discount color is applied only when discounted is true. A false value leaves the
        // right text with whatever color it already has.
        if (discounted) {
            val color = ContextCompat.getColor(context, R.color.common_discount)
            findViewById<TextView>(R.id.fee_content_right).setTextColor(color)
        }
    }

    fun boldValue() {
        // Swaps the value's typeface for the medium sans-serif family at normal style. Nothing in
        // this class sets it back.
        findViewById<TextView>(R.id.fee_content_right).typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
}
