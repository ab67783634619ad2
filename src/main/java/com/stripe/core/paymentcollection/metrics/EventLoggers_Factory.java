/*
 * Gathers four payment-collection event loggers into one EventLoggers object for Dagger:
 * end-to-end, stage, discrete and online-auth-state. Each get() asks all four providers for a
 * logger and hands the results to newInstance, building a new EventLoggers each time.
 */
package com.stripe.core.paymentcollection.metrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventLoggers_Factory implements Factory<EventLoggers> {
  private final Provider<EndToEndEventLogger> endToEndEventLoggerProvider;

  private final Provider<StageEventLogger> stageEventLoggerProvider;

  private final Provider<DiscreteEventLogger> discreteEventLoggerProvider;

  private final Provider<OnlineAuthStateLogger> onlineAuthStateLoggerProvider;

  public EventLoggers_Factory(Provider<EndToEndEventLogger> endToEndEventLoggerProvider,
      Provider<StageEventLogger> stageEventLoggerProvider,
      Provider<DiscreteEventLogger> discreteEventLoggerProvider,
      Provider<OnlineAuthStateLogger> onlineAuthStateLoggerProvider) {
    this.endToEndEventLoggerProvider = endToEndEventLoggerProvider;
    this.stageEventLoggerProvider = stageEventLoggerProvider;
    this.discreteEventLoggerProvider = discreteEventLoggerProvider;
    this.onlineAuthStateLoggerProvider = onlineAuthStateLoggerProvider;
  }

  @Override
  public EventLoggers get() {
    // Some of these loggers depend on each other: StageEventLogger takes an EndToEndEventLogger,
    // and OnlineAuthStateLogger takes a StageEventLogger. The loggers passed here and the ones
    // nested inside them come from separate provider calls. They are the same objects only when
    // their bindings are scoped; otherwise one get() may create several end-to-end loggers.
    return newInstance(endToEndEventLoggerProvider.get(), stageEventLoggerProvider.get(), discreteEventLoggerProvider.get(), onlineAuthStateLoggerProvider.get());
  }

  public static EventLoggers_Factory create(
      Provider<EndToEndEventLogger> endToEndEventLoggerProvider,
      Provider<StageEventLogger> stageEventLoggerProvider,
      Provider<DiscreteEventLogger> discreteEventLoggerProvider,
      Provider<OnlineAuthStateLogger> onlineAuthStateLoggerProvider) {
    return new EventLoggers_Factory(endToEndEventLoggerProvider, stageEventLoggerProvider, discreteEventLoggerProvider, onlineAuthStateLoggerProvider);
  }

  public static EventLoggers newInstance(EndToEndEventLogger endToEndEventLogger,
      StageEventLogger stageEventLogger, DiscreteEventLogger discreteEventLogger,
      OnlineAuthStateLogger onlineAuthStateLogger) {
    return new EventLoggers(endToEndEventLogger, stageEventLogger, discreteEventLogger, onlineAuthStateLogger);
  }
}
