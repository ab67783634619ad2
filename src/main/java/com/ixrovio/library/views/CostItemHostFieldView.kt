/*
 * A vertical row that inflates the view_host_fields layout into itself and shows one label and
 * value pair.
 */
package com.ixrovio.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.library.R

class CostItemHostFieldView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_host_fields, this, true)
        orientation = VERTICAL
    }

    /**
     * Can be called again to rebind; each call overwrites both texts, looking the views up by id
     * every time.
     */
    fun bindHostField(label: String, value: String) {
        findViewById<TextView>(R.id.host_field_label).text = label
        findViewById<TextView>(R.id.host_field_value).text = value
    }
}
