/*
 * Supplies a Collector of ProxyEventPb values for dependency injection. Each get() call obtains a
 * Context from the provider and passes it, with the module, to the static provideCollector. That
 * method calls the module and throws NullPointerException if the result is null. No collector is
 * cached, so every get() asks the module again.
 */
package com.stripe.core.logging.dagger;

import android.content.Context;

import com.stripe.core.batchdispatcher.Collector;
import com.stripe.proto.api.gator.ProxyEventPb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricLoggerModule_ProvideCollectorFactory implements Factory<Collector<ProxyEventPb>> {
  private final MetricLoggerModule module;

  private final Provider<Context> contextProvider;

  public MetricLoggerModule_ProvideCollectorFactory(MetricLoggerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Collector<ProxyEventPb> get() {
    return provideCollector(module, contextProvider.get());
  }

  public static MetricLoggerModule_ProvideCollectorFactory create(MetricLoggerModule module,
      Provider<Context> contextProvider) {
    return new MetricLoggerModule_ProvideCollectorFactory(module, contextProvider);
  }

  public static Collector<ProxyEventPb> provideCollector(MetricLoggerModule module,
      Context context) {
    // Being static, this can be called directly with a Context already at hand, without building
    // the factory.
    return Preconditions.checkNotNullFromProvides(module.provideCollector(context));
  }
}
