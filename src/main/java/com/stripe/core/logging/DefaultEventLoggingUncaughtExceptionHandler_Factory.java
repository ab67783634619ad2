/*
 * Creates DefaultEventLoggingUncaughtExceptionHandler instances from an EventLogger and a
 * HealthLoggerBuilder. The two providers are stored at construction and only resolved inside
 * get(). get() then calls newInstance to run the handler's constructor, so each get() yields a
 * separate handler.
 */
package com.stripe.core.logging;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultEventLoggingUncaughtExceptionHandler_Factory implements Factory<DefaultEventLoggingUncaughtExceptionHandler> {
  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public DefaultEventLoggingUncaughtExceptionHandler_Factory(
      Provider<EventLogger> eventLoggerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public DefaultEventLoggingUncaughtExceptionHandler get() {
    // The event logger is resolved before the health logger builder because Java evaluates
    // arguments left to right. A provider that fails stops the call before any handler is built.
    return newInstance(eventLoggerProvider.get(), healthLoggerBuilderProvider.get());
  }

  public static DefaultEventLoggingUncaughtExceptionHandler_Factory create(
      Provider<EventLogger> eventLoggerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new DefaultEventLoggingUncaughtExceptionHandler_Factory(eventLoggerProvider, healthLoggerBuilderProvider);
  }

  public static DefaultEventLoggingUncaughtExceptionHandler newInstance(EventLogger eventLogger,
      HealthLoggerBuilder healthLoggerBuilder) {
    return new DefaultEventLoggingUncaughtExceptionHandler(eventLogger, healthLoggerBuilder);
  }
}
