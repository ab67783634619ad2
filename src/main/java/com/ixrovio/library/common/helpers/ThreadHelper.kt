/*
 * Runs a Runnable on the main thread: straight away if the caller is already on it, otherwise
 * posted to a main-looper Handler.
 */
package com.ixrovio.library.common.helpers

import android.os.Handler
import android.os.Looper

object ThreadHelper {

    private var handler: Handler? = Handler(Looper.getMainLooper())

    fun runOnUiThread(action: Runnable) {
        if (Thread.currentThread() !== handler?.looper?.thread) handler?.post(action) else action.run()
    }
}
