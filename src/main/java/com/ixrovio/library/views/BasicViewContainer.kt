/*
 * Implements ViewContainer by inflating a given layout into the activity's view_container_root
 * group and exposing that group as the root view.
 */
package com.ixrovio.library.views

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixrovio.library.R
import com.ixrovio.library.activities.UniverseActivity

open class BasicViewContainer : ViewContainer {
    protected var container: ViewGroup? = null

    /**
     * Must run after the activity's content contains view_container_root; otherwise container is
     * null and rootView returns null.
     */
    override fun inflate(activity: UniverseActivity, rootLayout: Int) {
        container = activity.findViewById(R.id.view_container_root)
        LayoutInflater.from(activity).inflate(rootLayout, container)
    }

    override val rootView: ViewGroup?
        get() = container

    override fun wrap(layoutId: Int): Int {
        return R.layout.container_root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
