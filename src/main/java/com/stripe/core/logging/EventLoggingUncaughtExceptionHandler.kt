package com.stripe.core.logging

import com.stripe.proto.model.observability.schema.crash.Event
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application.ApplicationDomain
import com.stripe.proto.terminal.clientlogger.pub.message.health.domains.application.ErrorScope

/**
 * Uncaught exception handler that logs the exception as a crash event through the
 * [EventLogger] and counts it as a crash health metric.
 */
abstract class EventLoggingUncaughtExceptionHandler(
    private val eventLogger: EventLogger,
    healthLoggerBuilder: HealthLoggerBuilder
) : Thread.UncaughtExceptionHandler {

    private val healthLogger: HealthLogger<
        ApplicationDomain,
        ApplicationDomain.Builder,
        ErrorScope,
        ErrorScope.Builder> = healthLoggerBuilder
        .DomainedBuilder(
            domainClass = ApplicationDomain::class,
            domainBuilderClass = ApplicationDomain.Builder::class,
            domainBuilderAppender = { builder, domain -> builder.application = domain }
        )
        .ScopedBuilder(
            scopeClass = ErrorScope::class,
            scopeBuilderClass = ErrorScope.Builder::class,
            scopeBuilderAppender = { builder, scope -> builder.error = scope })
        .build()

    /**
     * Application specific handling of uncaught exceptions.
     * It is invoked by [uncaughtException] after the crash is logged.
     */
    abstract fun applicationSpecificUncaughtExceptionHandling(
        t: Thread,
        e: Throwable
    )

    override fun uncaughtException(t: Thread, e: Throwable) {
        eventLogger.logCrashEvent(Event(e.toLogModel(t)))

        healthLogger.incrementCounter(
            dimensions = mapOf(
                "type" to e.javaClass.name,
                "classname" to (e.stackTrace.getOrNull(0)?.className ?: "")
            ),
            scopeBuilderAppender = { scopeBuilder, counterGroup ->
                scopeBuilder.crash = counterGroup
            }
        )

        applicationSpecificUncaughtExceptionHandling(t, e)
    }
}
