/*
 * Supplies an UpdateStepHealthReporter to Dagger by passing a HealthLoggerBuilder into the
 * provideArmadaUpdateStepHealthReporter method of HealthReporterModule. The instance method get()
 * calls the static method, so injected and direct lookups share one path. The builder is fetched
 * from its provider on each get() call, so the factory holds only the module and the provider, and
 * never a builder.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory implements Factory<UpdateStepHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory(
      HealthReporterModule module,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateStepHealthReporter get() {
    return provideArmadaUpdateStepHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideArmadaUpdateStepHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateStepHealthReporter provideArmadaUpdateStepHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    // If the module method returns null, checkNotNull throws NullPointerException right away
    // instead of handing null to the class that asked for the reporter.
    return Preconditions.checkNotNull(instance.provideArmadaUpdateStepHealthReporter(healthLoggerBuilder));
  }
}
