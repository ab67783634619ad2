/*
 * Supplies an UpdateEndToEndHealthReporter to Dagger by handing a HealthLoggerBuilder to the
 * provideArmadaUpdateEndToEndHealthReporter method of HealthReporterModule. The instance method
 * get() calls the static method, so injection and any direct caller go through the same null
 * check. The builder comes from its provider on each get() call, not when the factory is built, so
 * every call sees whatever that provider returns at that moment.
 */
package com.stripe.readerupdate.dagger;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory implements Factory<UpdateEndToEndHealthReporter> {
  private final HealthReporterModule module;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory(
      HealthReporterModule module,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.module = module;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public UpdateEndToEndHealthReporter get() {
    return provideArmadaUpdateEndToEndHealthReporter(module, healthLoggerBuilderProvider.get());
  }

  public static HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory create(
      HealthReporterModule module, Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new HealthReporterModule_ProvideArmadaUpdateEndToEndHealthReporterFactory(module, healthLoggerBuilderProvider);
  }

  public static UpdateEndToEndHealthReporter provideArmadaUpdateEndToEndHealthReporter(
      HealthReporterModule instance, HealthLoggerBuilder healthLoggerBuilder) {
    // checkNotNull throws NullPointerException if the module method returns null, so a missing
    // reporter fails here at injection rather than later where it is used.
    return Preconditions.checkNotNull(instance.provideArmadaUpdateEndToEndHealthReporter(healthLoggerBuilder));
  }
}
