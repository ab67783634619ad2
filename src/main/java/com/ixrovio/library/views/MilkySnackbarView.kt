/*
 * Shows a message in an inflated layout by fading this view in, then fading it out two seconds
 * later. The handler holds the pending fade-out between calls.
 */
package com.ixrovio.library.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixrovio.library.R

class MilkySnackbarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var errorText: TextView
    /**
     * Handler() binds to the looper of the thread that constructs the view, so the delayed
     * fade-out runs on that thread.
     */
    private val fadeHandler = Handler()

    fun showErrorText(text: String) {
        this.alpha = 0f
        errorText.text = text
        this.visibility = VISIBLE
        this.animate().alpha(1f)
        // Dropping pending callbacks makes each new message restart the 2000 ms timer, so an older
        // timer cannot fade it early. The fade-out leaves the view VISIBLE at alpha 0.
        fadeHandler.removeCallbacksAndMessages(null)
        fadeHandler.postDelayed({
            this.animate().alpha(0f)
        }, 2000)
    }

    init {
        errorText = LayoutInflater.from(getContext())
            .inflate(R.layout.view_milk_snackbar, this, true)
            .findViewById(R.id.error_message_text)
    }
}
