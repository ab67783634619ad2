/*
 * Hides the soft keyboard for a view's window through the input method service.
 */
package com.ixrovio.library.common.helpers

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardHelper {

    /** Hides the soft keyboard that [view]'s window shows. */
    fun hideSoftKeyboard(view: View?, context: Context?) {
        // Either null quietly does nothing, as does a context without that service.
        if (view == null || context == null) {
            return
        }
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
