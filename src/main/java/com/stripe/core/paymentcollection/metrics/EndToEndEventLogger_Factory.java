package com.stripe.core.paymentcollection.metrics;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.core.time.Clock;

import i7.c_2;

import javax.inject.Provider;

public final class EndToEndEventLogger_Factory implements c_2<EndToEndEventLogger> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<Clock> clockProvider;

  public EndToEndEventLogger_Factory(Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<Clock> clockProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public EndToEndEventLogger get() {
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
