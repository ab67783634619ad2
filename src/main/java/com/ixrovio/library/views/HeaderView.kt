/*
 * A frame layout that inflates view_header into itself and sets its title text on demand.
 */
package com.ixrovio.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.library.R

class HeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_header, this, true)
    }

    /**
     * Each call replaces the previous title; the TextView is found in the layout inflated once in
     * init.
     */
    fun bindTitle(title: String) {
        findViewById<TextView>(R.id.title_text_view).text = title
    }
}
