/*
 * Shows a non-empty status string as a short toast on the activity that ContextManager reports as
 * current, switching to the main thread first. One shared instance comes from the companion
 * singleton, and the constructor is private.
 */
package com.ixrovio.library.managers

import android.widget.Toast
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread

class StatusManager private constructor() {

    companion object : Singleton<StatusManager>({ StatusManager() })

    fun presentStatus(status: String?) {
        if (status.isNullOrEmpty()) return

        runOnMainThread {
            logDebug { "Presenting status: $status" }

            // With no current activity the status is only logged, then dropped without a toast.
            val currentActivity = ContextManager.instance.currentActivity ?: return@runOnMainThread
            Toast.makeText(currentActivity, status, Toast.LENGTH_SHORT).show()
        }
    }
}
