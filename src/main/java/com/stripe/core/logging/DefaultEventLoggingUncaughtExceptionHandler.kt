package com.stripe.core.logging

/**
 * Default uncaught exception handler that sends logs to the
 * [EventLogger] instance injected.
 */
class DefaultEventLoggingUncaughtExceptionHandler(
    eventLogger: EventLogger,
    healthLoggerBuilder: HealthLoggerBuilder
) : EventLoggingUncaughtExceptionHandler(
    eventLogger = eventLogger,
    healthLoggerBuilder = healthLoggerBuilder
) {

    override fun applicationSpecificUncaughtExceptionHandling(t: Thread, e: Throwable) {
    }
}
