/*
 * Builds an UpdateStepHealthReporter by constructing it directly from a HealthLoggerBuilder and an
 * Endpoint. This is a second route to the type that the module-backed Armada and TMS step
 * factories also produce.
 */
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateStepHealthReporter_Factory implements Factory<UpdateStepHealthReporter> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<Endpoint> endpointProvider;

  public UpdateStepHealthReporter_Factory(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<Endpoint> endpointProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public UpdateStepHealthReporter get() {
    // Both dependencies are resolved on every call, builder first and then endpoint, and a new
    // reporter is constructed from them each time.
    return newInstance(healthLoggerBuilderProvider.get(), endpointProvider.get());
  }

  public static UpdateStepHealthReporter_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<Endpoint> endpointProvider) {
    return new UpdateStepHealthReporter_Factory(healthLoggerBuilderProvider, endpointProvider);
  }

  public static UpdateStepHealthReporter newInstance(HealthLoggerBuilder healthLoggerBuilder,
      Endpoint endpoint) {
    // The arguments are passed by position, so reordering the constructor's parameters means
    // changing this call as well.
    return new UpdateStepHealthReporter(healthLoggerBuilder, endpoint);
  }
}
