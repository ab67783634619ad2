/*
 * Shows and hides a translucent full-screen overlay with a centred spinner over an activity's
 * content view. The overlay is built on the first setBusy call, added to the content FrameLayout
 * once, and then only has its visibility changed.
 */
package com.ixrovio.library.common.helpers

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.ixrovio.library.R
import com.ixrovio.library.common.getDimen

class ProgressHelper(private val _activity: Activity) {

    private var _progressView: View? = null

    /**
     * ARGB colour: white with an alpha of 0x77, about 47% opacity, so the screen stays visible
     * behind the spinner.
     */
    private val PROGRESS_VIEW_COLOR = 0x77ffffff

    fun setBusy(busy: Boolean) {
        val root = _activity.findViewById<View>(android.R.id.content)
        // When the content root is missing or is not a FrameLayout, the call does nothing at all
        // and no overlay is created.
        if (root == null || root !is FrameLayout) {
            return
        }

        // Lazily build a translucent overlay with a centered spinner
        if (_progressView == null) {
            _progressView = FrameLayout(_activity)
            (_progressView as FrameLayout).setBackgroundColor(PROGRESS_VIEW_COLOR)
            _progressView!!.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)

            val progress = ProgressBar(_activity, null, android.R.attr.progressBarStyleInverse)
            progress.isIndeterminate = true
            progress.visibility = View.VISIBLE
            progress.indeterminateDrawable.setTint(ContextCompat.getColor(_activity, R.color.progress_tint))
            val padding = getDimen(R.dimen.margin_8).toInt()
            progress.setPadding(padding, padding, padding, padding)
            progress.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            (_progressView as FrameLayout).addView(progress)

            root.addView(_progressView)
            root.bringChildToFront(_progressView!!)
        }

        // GONE takes the overlay out of layout and touch handling. Because it stays attached,
        // later calls just toggle it.
        _progressView?.visibility = if (busy) View.VISIBLE else View.GONE
        // Being clickable, the visible overlay takes touches, so the views under it cannot be
        // pressed while busy.
        _progressView?.isClickable = true
    }
}
