/*
 * Builds an UpdateEndToEndHealthReporter directly from a HealthLoggerBuilder and an Endpoint. The
 * module-backed Armada and TMS factories produce this same type through HealthReporterModule
 * instead.
 */
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateEndToEndHealthReporter_Factory implements Factory<UpdateEndToEndHealthReporter> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<Endpoint> endpointProvider;

  public UpdateEndToEndHealthReporter_Factory(Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<Endpoint> endpointProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public UpdateEndToEndHealthReporter get() {
    // The builder provider is called before the endpoint provider, because Java evaluates
    // arguments left to right. If the builder provider throws, the endpoint is never requested.
    return newInstance(healthLoggerBuilderProvider.get(), endpointProvider.get());
  }

  public static UpdateEndToEndHealthReporter_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider, Provider<Endpoint> endpointProvider) {
    return new UpdateEndToEndHealthReporter_Factory(healthLoggerBuilderProvider, endpointProvider);
  }

  public static UpdateEndToEndHealthReporter newInstance(HealthLoggerBuilder healthLoggerBuilder,
      Endpoint endpoint) {
    // The arguments are passed by position, so their order must match the constructor's parameter
    // order.
    return new UpdateEndToEndHealthReporter(healthLoggerBuilder, endpoint);
  }
}
