/*
 * Default view-host hooks that implementers may override: inflation sets the activity's layout
 * directly, wrap returns ids unchanged, and start/stop do nothing.
 */
package com.ixrovio.library.views

import android.view.ViewGroup
import com.ixrovio.library.activities.UniverseActivity

interface ViewContainer {
    val rootView: ViewGroup?
        get() = null

    fun inflate(activity: UniverseActivity, layoutResId: Int) {
        activity.setContentView(layoutResId)
    }

    fun wrap(resId: Int): Int {
        return resId
    }

    fun onStart() {}
    fun onStop() {}
}
