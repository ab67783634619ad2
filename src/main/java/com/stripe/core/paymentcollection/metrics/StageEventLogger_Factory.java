/*
 * Creates StageEventLogger objects for Dagger from a HealthLoggerBuilder and an
 * EndToEndEventLogger, each taken from its provider when get() runs. The stage logger sits between
 * the two: it receives an end-to-end logger, and OnlineAuthStateLogger in turn receives a stage
 * logger.
 */
package com.stripe.core.paymentcollection.metrics;

import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StageEventLogger_Factory implements Factory<StageEventLogger> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<EndToEndEventLogger> endToEndEventLoggerProvider;

  public StageEventLogger_Factory(Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<EndToEndEventLogger> endToEndEventLoggerProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.endToEndEventLoggerProvider = endToEndEventLoggerProvider;
  }

  @Override
  public StageEventLogger get() {
    // A new StageEventLogger is returned per call. The end-to-end logger it holds is shared with
    // other consumers only if that binding is scoped.
    return newInstance(healthLoggerBuilderProvider.get(), endToEndEventLoggerProvider.get());
  }

  public static StageEventLogger_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<EndToEndEventLogger> endToEndEventLoggerProvider) {
    return new StageEventLogger_Factory(healthLoggerBuilderProvider, endToEndEventLoggerProvider);
  }

  public static StageEventLogger newInstance(HealthLoggerBuilder healthLoggerBuilder,
      EndToEndEventLogger endToEndEventLogger) {
    return new StageEventLogger(healthLoggerBuilder, endToEndEventLogger);
  }
}
