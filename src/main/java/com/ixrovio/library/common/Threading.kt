package com.ixrovio.library.common

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.concurrent.Executors
import kotlin.concurrent.schedule

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val backgroundExecutor by lazy { Executors.newCachedThreadPool() }

/** Runs [action] on the main thread: at once when already on it, else posted to it. */
fun runOnMainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        mainHandler.post(action)
    }
}

/** Runs [action] on the main thread after [delayMillis]. */
fun runOnMainThreadDelayed(delayMillis: Long, action: () -> Unit) {
    mainHandler.postDelayed(action, delayMillis)
}

/** Runs [action] on a background thread. */
fun runOnBackgroundThread(action: () -> Unit) {
    backgroundExecutor.execute(action)
}

/** Runs [action] on the main thread after [delayMillis]; cancel the returned timer to drop it. */
fun runAfterDelay(delayMillis: Long, action: () -> Unit): Timer {
    val timer = Timer()
    timer.schedule(delayMillis) {
        runOnMainThread(action)
        timer.cancel()
    }
    return timer
}
