/*
 * Builds EndToEndEventLogger objects from a HealthLoggerBuilder and a Clock. Both are resolved
 * through their providers only when get() is called, and each get() returns a new logger.
 * newInstance takes the two values directly, which lets a caller supply its own Clock.
 */
package com.stripe.core.paymentcollection.metrics;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.core.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndToEndEventLogger_Factory implements Factory<EndToEndEventLogger> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<Clock> clockProvider;

  public EndToEndEventLogger_Factory(Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<Clock> clockProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public EndToEndEventLogger get() {
    // The builder provider is queried before the clock provider, following the argument order.
    return newInstance(healthLoggerBuilderProvider.get(), clockProvider.get());
  }

  public static EndToEndEventLogger_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider, Provider<Clock> clockProvider) {
    return new EndToEndEventLogger_Factory(healthLoggerBuilderProvider, clockProvider);
  }

  public static EndToEndEventLogger newInstance(HealthLoggerBuilder healthLoggerBuilder,
      Clock clock) {
    return new EndToEndEventLogger(healthLoggerBuilder, clock);
  }
}
