/*
 * A breakdown row view that fills quantity, label and value text from a CostBreakdownItemData and
 * colors them by row type. onModelChange first puts padding, close button, colors and typefaces
 * back to their defaults, so one view can be rebound to a different model. Only then does it apply
 * the styling that the model's type and identifier call for.
 */
package com.ixrovio.library.cells

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.PixelHelper
import com.ixrovio.library.common.styleFree
import com.ixrovio.library.data.entities.CostBreakdownItemData

class CostBreakdownItemCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cell_cost_breakdown_item, this, true)
    }

    /**
     * Recorded once at construction, so that every bind can restore the bottom padding that a CODE
     * row raises.
     */
    private val defaultPaddingBottom = paddingBottom

    fun onModelChange(model: CostBreakdownItemData) {
        setPadding(paddingLeft, paddingTop, paddingRight, defaultPaddingBottom)
        findViewById<ImageView>(R.id.discount_close_button).visibility = View.GONE
        (findViewById<TextView>(R.id.content_left)).setTextColor(ContextCompat.getColor(context, R.color.common_text_primary))
        (findViewById<TextView>(R.id.content_right)).setTextColor(ContextCompat.getColor(context, R.color.common_text_primary))
        (findViewById<TextView>(R.id.content_left)).setTypeface(null, Typeface.NORMAL)
        (findViewById<TextView>(R.id.content_right)).setTypeface(null, Typeface.NORMAL)

        // A null quantity clears the text, so a rebound view doesn't keep the previous model's
        // quantity.
        if (model.quantity != null) {
            (findViewById<TextView>(R.id.content_quantity)).setText(model.quantity)
        } else {
            (findViewById<TextView>(R.id.content_quantity)).setText("")
        }

        findViewById<TextView>(R.id.content_left).setText(model.leftContent)
        findViewById<TextView>(R.id.content_right).setText(model.rightContent)
        findViewById<TextView>(R.id.content_right).styleFree()

        // A null type keeps the primary colors and normal typefaces set at the top of the method.
        model.type?.let { type ->
            when (type) {
                CostBreakdownItemData.RowType.DISCOUNT -> {
                    val color = ContextCompat.getColor(context, R.color.common_discount)
                    findViewById<TextView>(R.id.content_right).setTextColor(color)
                }
                // FEE, COMMISSION and TAX all show both texts in the lighter ink color; only the
                // right text changes for DISCOUNT and CODE.
                CostBreakdownItemData.RowType.FEE,
                CostBreakdownItemData.RowType.COMMISSION -> {
                    val color = ContextCompat.getColor(context, R.color.ink_light)
                    findViewById<TextView>(R.id.content_left).setTextColor(color)
                    findViewById<TextView>(R.id.content_right).setTextColor(color)
                }
                CostBreakdownItemData.RowType.TAX -> {
                    val color = ContextCompat.getColor(context, R.color.ink_light)
                    findViewById<TextView>(R.id.content_left).setTextColor(color)
                    findViewById<TextView>(R.id.content_right).setTextColor(color)
                }
                CostBreakdownItemData.RowType.CODE -> {
                    (findViewById<TextView>(R.id.content_right)).setTextColor(ContextCompat.getColor(context, R.color.common_button))
                    // Raises the bottom padding to 12 dip converted to pixels. The padding reset
                    // at the start of onModelChange undoes this on the next bind.
                    setPadding(paddingLeft, paddingTop, paddingRight, PixelHelper.fromDip(12f).toInt())
                }
                else -> {}
            }
        }
        // Only models with an identifier set the white content background. The reset steps above
        // never touch the background.
        if (model.identifier != null) {
            findViewById<LinearLayout>(R.id.main_cell_content).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
