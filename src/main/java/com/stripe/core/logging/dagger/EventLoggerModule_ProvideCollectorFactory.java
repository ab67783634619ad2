/*
 * Supplies a Collector of LogEvent values for dependency injection. Each get() call fetches a
 * Context from its provider and passes it, with the module, to the static provideCollector. That
 * method calls the module and throws NullPointerException if the result is null. Nothing is
 * cached, so repeated get() calls ask the module each time.
 */
package com.stripe.core.logging.dagger;

import android.content.Context;

import com.stripe.core.batchdispatcher.Collector;
import com.stripe.proto.api.gator.LogEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLoggerModule_ProvideCollectorFactory implements Factory<Collector<LogEvent>> {
  private final EventLoggerModule module;

  private final Provider<Context> contextProvider;

  public EventLoggerModule_ProvideCollectorFactory(EventLoggerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Collector<LogEvent> get() {
    return provideCollector(module, contextProvider.get());
  }

  public static EventLoggerModule_ProvideCollectorFactory create(EventLoggerModule module,
      Provider<Context> contextProvider) {
    return new EventLoggerModule_ProvideCollectorFactory(module, contextProvider);
  }

  public static Collector<LogEvent> provideCollector(EventLoggerModule module, Context context) {
    // Being static, this lets a caller that already holds a Context build a collector without
    // constructing the factory.
    return Preconditions.checkNotNullFromProvides(module.provideCollector(context));
  }
}
