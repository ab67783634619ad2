/*
 * Supplies a Collector of ProxySpanPb values for dependency injection. Each get() call fetches a
 * Context from its provider and passes it, with the module, to the static provideCollector. That
 * method calls the module and throws NullPointerException if the result is null. No collector is
 * held, so every get() asks the module again.
 */
package com.stripe.core.logging.dagger;

import android.content.Context;

import com.stripe.core.batchdispatcher.Collector;
import com.stripe.proto.api.gator.ProxySpanPb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TraceLoggerModule_ProvideCollectorFactory implements Factory<Collector<ProxySpanPb>> {
  private final TraceLoggerModule module;

  private final Provider<Context> contextProvider;

  public TraceLoggerModule_ProvideCollectorFactory(TraceLoggerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Collector<ProxySpanPb> get() {
    return provideCollector(module, contextProvider.get());
  }

  public static TraceLoggerModule_ProvideCollectorFactory create(TraceLoggerModule module,
      Provider<Context> contextProvider) {
    return new TraceLoggerModule_ProvideCollectorFactory(module, contextProvider);
  }

  public static Collector<ProxySpanPb> provideCollector(TraceLoggerModule module, Context context) {
    // Being static, this lets code that already has a Context build a collector without
    // constructing the factory.
    return Preconditions.checkNotNullFromProvides(module.provideCollector(context));
  }
}
