/*
 * Base fragment that wires up an optional SwipeRefreshLayout: assigning swipeRefreshLayout
 * registers this fragment as its refresh listener and applies the color scheme. The default
 * onRefresh does no loading and only hides the spinner after 300 ms.
 */
package com.ixrovio.library.common

import android.os.Handler

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixrovio.library.R

open class UniverseFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _swipeRefreshLayout: SwipeRefreshLayout? = null
    var swipeRefreshLayout: SwipeRefreshLayout?
        get() = _swipeRefreshLayout
        set(value) {
            _swipeRefreshLayout = value
            value?.setOnRefreshListener(this)
            _swipeRefreshLayout?.setColorSchemeResources(
                R.color.background_divider,
                R.color.common_button,
                R.color.background_divider
            )
        }

    override fun onRefresh() {
        // The no-arg Handler binds to the calling thread's looper, here the main thread.
        Handler().postDelayed({
            _swipeRefreshLayout?.isRefreshing = false
        }, 300)
    }
}
