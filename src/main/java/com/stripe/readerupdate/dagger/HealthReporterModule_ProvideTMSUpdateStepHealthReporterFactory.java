/*
 * Supplies an UpdateStepHealthReporter to Dagger through the provideTMSUpdateStepHealthReporter
 * method of HealthReporterModule. It produces the same type as the Armada step factory but calls a
 * different module method. The instance method get() pulls a fresh HealthLoggerBuilder from its
 * provider on each call and passes it to the static method, which checks the result before
 * returning it.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory implements Factory<UpdateStepHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory(
      HealthReporterModule module,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateStepHealthReporter get() {
    return provideTMSUpdateStepHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideTMSUpdateStepHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateStepHealthReporter provideTMSUpdateStepHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    // checkNotNull turns a null from the module into an immediate NullPointerException, so callers
    // never receive a null reporter.
    return Preconditions.checkNotNull(instance.provideTMSUpdateStepHealthReporter(healthLoggerBuilder));
  }
}
