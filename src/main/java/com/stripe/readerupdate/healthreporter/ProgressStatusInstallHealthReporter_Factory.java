/*
 * Builds a ProgressStatusInstallHealthReporter by calling its constructor directly with a
 * HealthLoggerBuilder, with no module method in between.
 */
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressStatusInstallHealthReporter_Factory implements Factory<ProgressStatusInstallHealthReporter> {
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public ProgressStatusInstallHealthReporter_Factory(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public ProgressStatusInstallHealthReporter get() {
    // Each call constructs a new reporter from the builder that the provider returns at that
    // moment, so any sharing depends on how Dagger scopes this binding.
    return newInstance(healthLoggerBuilderProvider.get());
  }

  public static ProgressStatusInstallHealthReporter_Factory create(
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new ProgressStatusInstallHealthReporter_Factory(healthLoggerBuilderProvider);
  }

  public static ProgressStatusInstallHealthReporter newInstance(
      HealthLoggerBuilder healthLoggerBuilder) {
    // A constructor result cannot be null, so unlike the module-backed factories no null check is
    // needed.
    return new ProgressStatusInstallHealthReporter(healthLoggerBuilder);
  }
}
