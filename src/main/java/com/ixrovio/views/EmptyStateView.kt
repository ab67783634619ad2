/*
 * Linear layout that inflates its own empty-state content when constructed, then lets callers swap
 * the image and message.
 */
package com.ixrovio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.uniiverse.ticketmanager.R

open class EmptyStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    fun setImageView(imageRes: Int) {
        val iv = findViewById<ImageView>(R.id.empty_state_image)
        iv.setImageResource(imageRes)
    }

    fun setText(message: String) {
        findViewById<TextView>(R.id.empty_state_text).text = message
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view, which is what lets
     * both setters find their image and text views.
     */
    init {
        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.view_empty_state, this, true)

    }
}
