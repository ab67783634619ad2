/*
 * Converts density-independent sizes to pixels using the app context's resource metrics, and
 * reports the default display's width in pixels; each call reads the metrics fresh instead of
 * caching them.
 */
package com.ixrovio.library.common.helpers

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import com.ixrovio.library.managers.ContextManager

object PixelHelper
{
    private fun _getDisplayMetrics(): DisplayMetrics
    {
        val context = ContextManager.getInstance().appContext

        val displaymetrics = DisplayMetrics()

        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(displaymetrics)

        return displaymetrics
    }

    fun fromDip(dip: Float): Float
    {
        val resources = ContextManager.getInstance().appContext.resources

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.displayMetrics)
    }

    fun fromDp(dp: Int): Int
    {
        val resources = ContextManager.getInstance().appContext.resources

        // The toInt call truncates instead of rounding, so 3 dp at density 1.5 gives 4.5 and
        // returns 4.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                resources.displayMetrics).toInt()
    }

    val windowPixelWidth: Float
    get()
    {
        // The width comes from the WindowManager's default display, not from the resources'
        // metrics used above.
        return _getDisplayMetrics().widthPixels.toFloat()
    }
}
