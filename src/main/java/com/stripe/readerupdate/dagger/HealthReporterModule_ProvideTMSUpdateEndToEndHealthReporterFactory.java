/*
 * Supplies an UpdateEndToEndHealthReporter to Dagger through the
 * provideTMSUpdateEndToEndHealthReporter method of HealthReporterModule. It produces the same type
 * as the Armada end-to-end factory but calls a different module method. The instance method get()
 * takes a HealthLoggerBuilder from its provider at call time and passes it with the module to the
 * static method, which holds the only null check.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory implements Factory<UpdateEndToEndHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory(
      HealthReporterModule module,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateEndToEndHealthReporter get() {
    return provideTMSUpdateEndToEndHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideTMSUpdateEndToEndHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateEndToEndHealthReporter provideTMSUpdateEndToEndHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    // A null result from the module method makes checkNotNull throw NullPointerException, so get()
    // never returns null.
    return Preconditions.checkNotNull(instance.provideTMSUpdateEndToEndHealthReporter(healthLoggerBuilder));
  }
}
