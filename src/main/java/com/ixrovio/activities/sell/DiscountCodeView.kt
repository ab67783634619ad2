/*
 * Inflates a layout with a gray outline background into itself and fills it with one discount
 * code's amount and title.
 */
package com.ixrovio.activities.sell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ResourceIds
import com.uniiverse.ticketmanager.R

class DiscountCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout (
    context, attrs, defStyleAttr, defStyleRes
) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_discount_code, this, true)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.gray_outline_bg)
    }


    /**
     * Looks up both text views on every call, so bind can be called again to show a different
     * code.
     */
    fun bind(code: DiscountCodeViewModel) {
        findViewById<TextView>(ResourceIds.discountAmountTextView).setText(code.amount)
        findViewById<TextView>(ResourceIds.discountTitleTextView).setText(code.title)
    }
}
