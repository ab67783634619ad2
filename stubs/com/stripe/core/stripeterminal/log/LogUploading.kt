// Stand-ins for the card-reader SDK's log upload types (com.stripe.core.stripeterminal.log): the
// uploader interface and the flusher that hands the collected logs to it after a delay.
package com.stripe.core.stripeterminal.log

import java.util.Timer
import kotlin.concurrent.schedule

/** Sends collected log lines somewhere. */
interface LogUploader {
    fun upload(lines: List<String>)
}

/** Collects log lines and uploads them [delayMs] after the first one of a batch. */
class LogFlusher(private val delayMs: Long, private val logUploader: LogUploader) {
    private val pending = mutableListOf<String>()
    private val timer = Timer("log-flusher", true)

    @Synchronized
    fun add(line: String) {
        pending += line
        if (pending.size == 1) timer.schedule(delayMs) { flush() }
    }

    @Synchronized
    fun flush() {
        if (pending.isEmpty()) return
        val batch = pending.toList()
        pending.clear()
        logUploader.upload(batch)
    }
}
