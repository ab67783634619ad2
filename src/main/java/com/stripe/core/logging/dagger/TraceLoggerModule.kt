/*
 * Dagger bindings that route ProxySpanPb trace spans into a BatchDispatcher. A QueueFileCollector
 * serializes each span with the proto adapter into a file under the app's files directory. Its
 * byte limits come from the constructor overrides or from the defaults. A CoroutineScheduler using
 * the dispatch interval runs on the global scope and the main dispatcher. The BatchDispatcher
 * joins that collector and scheduler with a Dispatcher taken from the graph. The private
 * WireTraceLogger qualifier keeps this collector and scheduler apart from other Collector and
 * Scheduler bindings.
 */
package com.stripe.core.logging.dagger

import android.content.Context
import com.stripe.core.batchdispatcher.BatchDispatcher
import com.stripe.core.batchdispatcher.Collector
import com.stripe.core.batchdispatcher.Dispatcher
import com.stripe.core.batchdispatcher.Scheduler
import com.stripe.core.batchdispatcher.collectors.QueueFileCollector
import com.stripe.core.batchdispatcher.collectors.QueueFileProtoSerializer
import com.stripe.core.batchdispatcher.schedulers.CoroutineScheduler
import com.stripe.core.dagger.ForApplication
import com.stripe.core.dagger.Global
import com.stripe.core.dagger.Main
import com.stripe.proto.api.gator.ProxySpanPb
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Queue file name, resolved against Context.filesDir in provideCollector.
 */
private const val DEFAULT_TRACES_FILE = "traces_wire"
/**
 * 30 seconds converts to 30000 ms, which becomes the CoroutineScheduler interval.
 */
private val DEFAULT_DISPATCH_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30)

/**
 * Each override left null falls back to its default in provideCollector; for example,
 * overrideMaxFileBytes = null gives 33554432 bytes.
 */
@Module
class TraceLoggerModule(
    private val tracesFile: String = DEFAULT_TRACES_FILE,
    private val dispatchIntervalMillis: Long = DEFAULT_DISPATCH_INTERVAL_MILLIS,
    private val overrideMaxBatchBytes: Long? = null,
    private val overrideMaxEntryBytes: Long? = null,
    private val overrideMaxFileBytes: Long? = null,
    private val overridePruneFileBytes: Long? = null
) {

    // Defaults: 3 MiB batch, 1 MiB entry, 32 MiB file, prune at 30 MiB.
    @WireTraceLogger
    @Provides
    fun provideCollector(@ForApplication context: Context): Collector<ProxySpanPb> =
        QueueFileCollector(
            QueueFileProtoSerializer(ProxySpanPb.ADAPTER, ProxySpanPb()),
            QueueFileCollector.Configuration(
                overrideMaxBatchBytes ?: 3145728L,
                overrideMaxEntryBytes
                    ?: 1048576L,
                overrideMaxFileBytes
                    ?: 33554432L,
                overridePruneFileBytes
                    ?: 31457280L
            ),
            File(context.filesDir, tracesFile)
        )

    // The qualifier makes provideBatchDispatcher receive this scheduler rather than another
    // Scheduler binding.
    @Provides
    @WireTraceLogger
    fun provideScheduler(
        @Global global: CoroutineScope,
        @Main main: CoroutineDispatcher
    ): Scheduler = CoroutineScheduler(dispatchIntervalMillis, global, main)

    // Unqualified, so this is the binding returned when BatchDispatcher<ProxySpanPb> is requested.
    @Provides
    fun provideBatchDispatcher(
        @WireTraceLogger collector: Collector<ProxySpanPb>,
        dispatcher: Dispatcher<ProxySpanPb>,
        @WireTraceLogger scheduler: Scheduler
    ): BatchDispatcher<ProxySpanPb> = BatchDispatcher(collector, dispatcher, scheduler)

    // Runtime-retained and private, so only this module can ask for the two tagged bindings.
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    private annotation class WireTraceLogger
}
