/*
 * Creates DiscreteEventLogger objects for Dagger from a HealthLoggerBuilder provider. The builder
 * is fetched on each get() and passed to newInstance, so each call returns a new logger. The same
 * builder type is also injected into EndToEndEventLogger and StageEventLogger.
 */
package com.stripe.core.paymentcollection.metrics;

import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscreteEventLogger_Factory implements Factory<DiscreteEventLogger> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public DiscreteEventLogger_Factory(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public DiscreteEventLogger get() {
    return newInstance(healthLoggerBuilderProvider.get());
  }

  public static DiscreteEventLogger_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new DiscreteEventLogger_Factory(healthLoggerBuilderProvider);
  }

  public static DiscreteEventLogger newInstance(HealthLoggerBuilder healthLoggerBuilder) {
    return new DiscreteEventLogger(healthLoggerBuilder);
  }
}
