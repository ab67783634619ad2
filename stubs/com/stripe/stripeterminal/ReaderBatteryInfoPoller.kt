// Stand-in for the card-reader SDK's ReaderBatteryInfoPoller: while polling, runs the session's battery request
// every few minutes on the io dispatcher (at once when it never ran or polling was ended, else when the interval
// since the last request is over), until polling is paused or ended.
package com.stripe.stripeterminal

import com.stripe.core.time.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ReaderBatteryInfoPoller(private val io: CoroutineDispatcher, private val clock: Clock) {
    private var polling: Job? = null
    private var lastPollMillis: Long? = null

    @Synchronized
    fun startPolling(poll: () -> Unit) {
        polling?.cancel()
        polling = CoroutineScope(io).launch {
            while (isActive) {
                lastPollMillis?.let { delay(it + POLLING_INTERVAL_MILLIS - clock.currentTimeMillis()) }
                poll()
                lastPollMillis = clock.currentTimeMillis()
            }
        }
    }

    @Synchronized
    fun pausePolling() {
        polling?.cancel()
    }

    @Synchronized
    fun endPolling() {
        polling?.cancel()
        polling = null
        lastPollMillis = null
    }

    private companion object {
        const val POLLING_INTERVAL_MILLIS = 5 * 60 * 1000L
    }
}
