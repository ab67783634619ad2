// Stand-ins for the card-reader SDK's event and health-metric logging (com.stripe.core.logging):
// events go to an EventLogger; health metrics (counters, gauges and timers) are built into the
// Wire domain/scope messages the callers name and handed to the registered listeners.
package com.stripe.core.logging

import com.squareup.wire.Message
import com.stripe.proto.model.observability.schema.connectivity.Context
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application.ApplicationDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.bbpos.BbposDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.paymentcollection.PaymentCollectionDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Counter
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Gauge
import com.stripe.proto.terminal.clientlogger.pub.message.health.metrictype.Timer
import kotlin.reflect.KClass
import com.stripe.proto.model.observability.schema.connectivity.Event as ConnectivityEvent
import com.stripe.proto.model.observability.schema.crash.Event as CrashEvent

/** Receives the SDK's observability events. */
interface EventLogger {
    fun logCrashEvent(event: CrashEvent)
    fun logConnectivityEvent(event: ConnectivityEvent, context: Context)
}

/** How a timed operation ended. */
sealed class Outcome(val name: String) {
    object Ok : Outcome("ok")
    object GenericError : Outcome("generic_error")
    class Error(name: String) : Outcome(name)
}

/** The domains one health metric is recorded under; exactly one is set. */
class HealthMetricDomains {
    @JvmField var bbpos: BbposDomain? = null
    @JvmField var application: ApplicationDomain? = null
    @JvmField var payment_collection: PaymentCollectionDomain? = null
}

/** Receives each recorded health metric. */
fun interface HealthMetricListener {
    fun onHealthMetric(metric: HealthMetricDomains)
}

/** Supplies the listeners health metrics go to. */
fun interface HealthMetricListenersProvider {
    fun getListeners(): List<HealthMetricListener>
}

/** A timer that was started and not yet ended. */
class PendingTimer internal constructor(
    internal val startNanos: Long,
    internal val tags: Map<String, String>,
    internal val record: (Timer) -> Unit,
)

/** Records metrics of one scope message (S) inside one domain message (D). */
class HealthLogger<D : Message<D, DB>, DB : Message.Builder<D, DB>, S : Message<S, SB>, SB : Message.Builder<S, SB>> internal constructor(
    private val listenersProvider: HealthMetricListenersProvider,
    private val domainBuilderClass: KClass<DB>,
    private val domainAppender: (HealthMetricDomains, D) -> Unit,
    private val scopeBuilderClass: KClass<SB>,
    private val scopeAppender: (DB, S) -> Unit,
) {
    private fun emit(fill: SB.() -> Unit) {
        val scopeBuilder = scopeBuilderClass.java.getDeclaredConstructor().newInstance()
        scopeBuilder.fill()
        val domainBuilder = domainBuilderClass.java.getDeclaredConstructor().newInstance()
        scopeAppender(domainBuilder, scopeBuilder.build())
        val domains = HealthMetricDomains()
        domainAppender(domains, domainBuilder.build())
        listenersProvider.getListeners().forEach { it.onHealthMetric(domains) }
    }

    private fun Map<String, String>.toTagText(): String =
        entries.joinToString(",") { (key, value) -> "$key=$value" }

    fun incrementCounter(tags: Map<String, String> = emptyMap(), eventSetter: SB.(Counter) -> Unit) =
        emit { eventSetter(Counter(count = 1L, tags = tags.toTagText())) }

    fun incrementCounter(dimensions: Map<String, String>, scopeBuilderAppender: (SB, Counter) -> Unit, count: Long = 1L) =
        emit { scopeBuilderAppender(this, Counter(count = count, tags = dimensions.toTagText())) }

    fun recordGauge(value: Long, tags: Map<String, String> = emptyMap(), eventSetter: SB.(Gauge) -> Unit) =
        emit { eventSetter(Gauge(value = value, tags = tags.toTagText())) }

    fun startTimer(tags: Map<String, String> = emptyMap(), eventSetter: SB.(Timer) -> Unit): PendingTimer =
        PendingTimer(System.nanoTime(), tags) { timer -> emit { eventSetter(timer) } }

    fun endTimer(timer: PendingTimer, outcome: Outcome, tags: Map<String, String> = emptyMap()) {
        val durationMs = (System.nanoTime() - timer.startNanos) / 1_000_000L
        timer.record(Timer(duration_ms = durationMs, outcome = outcome.name, tags = (timer.tags + tags).toTagText()))
    }
}

/** Builds HealthLoggers: first the domain, then the scope inside it. */
class HealthLoggerBuilder(private val listenersProvider: HealthMetricListenersProvider) {

    inner class DomainedBuilder<D : Message<D, DB>, DB : Message.Builder<D, DB>>(
        private val domainClass: KClass<D>,
        private val domainBuilderClass: KClass<DB>,
        private val domainBuilderAppender: HealthMetricDomains.(D) -> Unit,
    ) {
        /** The same, with the appender taking the domains holder as its first argument. */
        constructor(
            domainClass: KClass<D>,
            domainBuilderClass: KClass<DB>,
            domainBuilderAppender: (HealthMetricDomains, D) -> Unit,
            appenderTakesHolder: Boolean = true,
        ) : this(domainClass, domainBuilderClass, { domain: D -> domainBuilderAppender(this, domain) })

        inner class ScopedBuilder<S : Message<S, SB>, SB : Message.Builder<S, SB>>(
            private val scopeClass: KClass<S>,
            private val scopeBuilderClass: KClass<SB>,
            private val scopeBuilderAppender: DB.(S) -> Unit,
        ) {
            /** The same, with the appender taking the domain builder as its first argument. */
            constructor(
                scopeClass: KClass<S>,
                scopeBuilderClass: KClass<SB>,
                scopeBuilderAppender: (DB, S) -> Unit,
                appenderTakesBuilder: Boolean = true,
            ) : this(scopeClass, scopeBuilderClass, { scope: S -> scopeBuilderAppender(this, scope) })

            fun build(): HealthLogger<D, DB, S, SB> = HealthLogger(
                listenersProvider,
                domainBuilderClass,
                { domains, domain -> domains.domainBuilderAppender(domain) },
                scopeBuilderClass,
                { builder, scope -> builder.scopeBuilderAppender(scope) },
            )
        }
    }
}

/** The crash report text for an uncaught throwable: the thread, then the stack trace. */
fun Throwable.toLogModel(thread: Thread): String =
    "Uncaught exception in thread ${thread.name}: " + android.util.Log.getStackTraceString(this)
