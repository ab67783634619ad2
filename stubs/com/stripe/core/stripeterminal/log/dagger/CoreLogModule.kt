// Stand-in for the card-reader SDK's CoreLogModule (Dagger): the trace manager, trace factory, log
// writer and log flusher.
package com.stripe.core.stripeterminal.log.dagger

import com.stripe.core.stripeterminal.log.LogFlusher
import com.stripe.core.stripeterminal.log.LogUploader
import com.stripe.core.stripeterminal.log.TraceFactory
import com.stripe.core.stripeterminal.log.TraceManager
import com.stripe.core.stripeterminal.log.writer.LogWriter
import com.stripe.core.time.Clock

object CoreLogModule {
    fun provideTraceManager(): TraceManager = TraceManager()
    fun provideTraceFactory(clock: Clock, traceManager: TraceManager): TraceFactory = TraceFactory(clock, traceManager)
    fun provideLogWriter(): LogWriter = LogWriter()
    fun provideLogFlusher(delayMs: Long, logUploader: LogUploader): LogFlusher = LogFlusher(delayMs, logUploader)
}
