/*
 * Supplies a Scheduler for dependency injection from a coroutine scope and a coroutine dispatcher.
 * get() takes both from the providers and forwards them, with the module, to the static
 * provideScheduler. That method calls the module and throws NullPointerException on a null result.
 * Nothing is stored between calls, so each get() builds through the module again.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.batchdispatcher.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class MetricLoggerModule_ProvideSchedulerFactory implements Factory<Scheduler> {
  private final MetricLoggerModule module;

  private final Provider<CoroutineScope> globalProvider;

  private final Provider<CoroutineDispatcher> mainProvider;

  public MetricLoggerModule_ProvideSchedulerFactory(MetricLoggerModule module,
      Provider<CoroutineScope> globalProvider, Provider<CoroutineDispatcher> mainProvider) {
    this.module = module;
    this.globalProvider = globalProvider;
    this.mainProvider = mainProvider;
  }

  @Override
  public Scheduler get() {
    // The scope is fetched before the dispatcher, in the same order as the parameters of
    // provideScheduler and of the module method.
    return provideScheduler(module, globalProvider.get(), mainProvider.get());
  }

  public static MetricLoggerModule_ProvideSchedulerFactory create(MetricLoggerModule module,
      Provider<CoroutineScope> globalProvider, Provider<CoroutineDispatcher> mainProvider) {
    return new MetricLoggerModule_ProvideSchedulerFactory(module, globalProvider, mainProvider);
  }

  public static Scheduler provideScheduler(MetricLoggerModule module, CoroutineScope globalScope,
      CoroutineDispatcher mainDispatcher) {
    // A null returned by the module is turned into a NullPointerException here, so no null
    // Scheduler reaches its dependents.
    return Preconditions.checkNotNullFromProvides(module.provideScheduler(globalScope, mainDispatcher));
  }
}
