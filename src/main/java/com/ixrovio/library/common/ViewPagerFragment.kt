/*
 * Base for pager pages that supply a tab title and, each time they resume, copy a non-empty
 * activityTitle onto the host activity; showSyncMessage shows or hides a sync indicator.
 */
package com.ixrovio.library.common

import android.text.TextUtils
import android.view.View
import android.widget.TextView

abstract class ViewPagerFragment : UniverseFragment() {
    abstract fun getTabTitle(): String?
    abstract val activityTitle: String?

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null && !TextUtils.isEmpty(activityTitle)) {
            activity.title = activityTitle
        }
    }

    protected fun showSyncMessage(isSyncing: Boolean, view: TextView?) {
        if (view == null) {
            return
        }
        // GONE, not INVISIBLE, so the hidden message gives up its layout space.
        view.visibility = if (isSyncing) View.VISIBLE else View.GONE
    }
}
