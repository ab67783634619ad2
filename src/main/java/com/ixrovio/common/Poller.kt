/*
 * Runs a repeated poll with growing delays. A subclass does the work in beginPoll and must call
 * endPoll when each poll completes. endPoll counts the attempt, widens the interval, and then
 * either schedules the next beginPoll on a timer or finishes. start clears any running cycle and
 * calls beginPoll at once, and progressClosure hears POLLING, FINISHED or STOPPED.
 */
package com.ixrovio.common

import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logException
import com.ixrovio.library.common.runAfterDelay
import java.util.Date
import java.util.Timer

@DebugLoggingEnabled(enabled = false)
abstract class Poller constructor(private val minInterval: Long, private val maxInterval: Long, private val intervalFactor: Double, private val maxAttempts: Int = 5, private val timeout: Long = Long.MAX_VALUE) {

    enum class State {

        STOPPED,
        POLLING,
        FINISHED
    }

    var progressClosure: ((Result<State>) -> Unit)? = null

    private var interval: Long = minInterval
    private var attempts: Int = 0
    private var isPolling: Boolean = false
    private var pollingStartDate: Date = Date()
    private var pollingTimer: Timer? = null

    var continueOnError: Boolean = true

    private fun reset() {
        isPolling = false
        interval = minInterval
        attempts = 0

        pollingTimer?.cancel()
    }

    open fun isFinished(): Boolean {
        val elapsedSeconds = (Date().time - pollingStartDate.time) / 1000
        // The timeout counts only while polling, so with the default Long.MAX_VALUE only
        // maxAttempts ends a cycle; a maxAttempts of 0 makes start report FINISHED without
        // polling.
        return attempts >= maxAttempts || (isPolling && elapsedSeconds >= timeout)
    }

    abstract fun beginPoll()

    /**
     * A failed poll is logged but still counts as an attempt and still schedules the next one.
     */
    open fun endPoll(e: Throwable?) {
        if (e != null) {
            logException(this, e) { "Ending poll with error." }
        }

        // the poller may have been stopped in the meantime
        if (!isPolling) return

        // The interval grows before the first wait, so with minInterval 2, factor 2.0 and
        // maxInterval 10 the delays run 4, 8, 10, 10 seconds.
        interval = minOf((interval * intervalFactor).toLong(), maxInterval)
        attempts++

        if (!isFinished()) {
            logDebug(this) { "Polling in $interval seconds" }
            progressClosure?.invoke(Result.success(State.POLLING))

            // Keeping the timer lets reset cancel a poll that is still waiting to run.
            pollingTimer = runAfterDelay(interval * 1000) {
                beginPoll()
            }
        } else {
            val pollDuration = Date().time - pollingStartDate.time
            logDebug(this) { "Polling finished in $pollDuration ms" }
            progressClosure?.invoke(Result.success(State.FINISHED))

            reset()
        }
    }

    open fun start() {
        // reset polling
        stop()

        if (!isFinished()) {
            pollingStartDate = Date()
            isPolling = true
            beginPoll()
        } else {
            progressClosure?.invoke(Result.success(State.FINISHED))
        }
    }

    open fun stop() {
        if (isPolling) {
            progressClosure?.invoke(Result.success(State.STOPPED))
            reset()
        }
    }
}
