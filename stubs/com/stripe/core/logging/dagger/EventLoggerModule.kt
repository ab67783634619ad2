// Stand-in for the card-reader SDK's EventLoggerModule (Dagger), written like the vendored
// MetricLoggerModule: logged events are kept in a queue file and dispatched in batches.
package com.stripe.core.logging.dagger

import android.content.Context
import com.stripe.core.batchdispatcher.BatchDispatcher
import com.stripe.core.batchdispatcher.Collector
import com.stripe.core.batchdispatcher.Dispatcher
import com.stripe.core.batchdispatcher.Scheduler
import com.stripe.core.batchdispatcher.collectors.QueueFileCollector
import com.stripe.core.batchdispatcher.collectors.QueueFileProtoSerializer
import com.stripe.core.batchdispatcher.schedulers.CoroutineScheduler
import com.stripe.proto.api.gator.LogEvent
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class EventLoggerModule(
    private val eventsFile: String = "events_json_wire",
    private val dispatchIntervalMillis: Long = TimeUnit.SECONDS.toMillis(30),
) {
    fun provideCollector(context: Context): Collector<LogEvent> =
        QueueFileCollector(
            QueueFileProtoSerializer(LogEvent.ADAPTER, LogEvent()),
            QueueFileCollector.Configuration(3145728L, 1048576L, 33554432L, 31457280L),
            File(context.filesDir, eventsFile)
        )

    fun provideScheduler(globalScope: CoroutineScope, mainDispatcher: CoroutineDispatcher): Scheduler =
        CoroutineScheduler(dispatchIntervalMillis, globalScope, mainDispatcher)

    fun provideBatchDispatcher(
        collector: Collector<LogEvent>,
        dispatcher: Dispatcher<LogEvent>,
        scheduler: Scheduler
    ): BatchDispatcher<LogEvent> = BatchDispatcher(collector, dispatcher, scheduler)
}
