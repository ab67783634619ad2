/*
 * Forwards errors to an activity held through a weak reference; once that activity is collected,
 * displayError does nothing.
 */
package com.ixrovio.library.common

import com.ixrovio.library.activities.UniverseActivity
import java.lang.ref.WeakReference

class GlobalErrorListener(errorActivity: UniverseActivity) {
    val activity: WeakReference<UniverseActivity> = WeakReference(errorActivity)

    fun displayError(title: String, message: String) {
        activity.get()?.displayError(title, message)
    }
}
