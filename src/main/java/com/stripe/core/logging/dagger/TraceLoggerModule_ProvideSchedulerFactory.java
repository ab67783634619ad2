/*
 * Supplies a Scheduler for dependency injection from a coroutine scope and a coroutine dispatcher.
 * get() fetches both from its providers and passes them, with the module, to the static
 * provideScheduler. That method calls the module and throws NullPointerException when the module
 * returns null. No scheduler is kept between calls, so each get() asks the module for a value
 * again.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.batchdispatcher.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TraceLoggerModule_ProvideSchedulerFactory implements Factory<Scheduler> {
  private final TraceLoggerModule module;

  private final Provider<CoroutineScope> globalProvider;

  private final Provider<CoroutineDispatcher> mainProvider;

  public TraceLoggerModule_ProvideSchedulerFactory(TraceLoggerModule module,
      Provider<CoroutineScope> globalProvider, Provider<CoroutineDispatcher> mainProvider) {
    this.module = module;
    this.globalProvider = globalProvider;
    this.mainProvider = mainProvider;
  }

  @Override
  public Scheduler get() {
    // The scope provider is resolved before the dispatcher provider, in the parameter order that
    // provideScheduler and the module method use.
    return provideScheduler(module, globalProvider.get(), mainProvider.get());
  }

  public static TraceLoggerModule_ProvideSchedulerFactory create(TraceLoggerModule module,
      Provider<CoroutineScope> globalProvider, Provider<CoroutineDispatcher> mainProvider) {
    return new TraceLoggerModule_ProvideSchedulerFactory(module, globalProvider, mainProvider);
  }

  public static Scheduler provideScheduler(TraceLoggerModule module, CoroutineScope globalScope,
      CoroutineDispatcher mainDispatcher) {
    // A null from the module becomes a NullPointerException at this point rather than a null
    // Scheduler handed on to dependents.
    return Preconditions.checkNotNullFromProvides(module.provideScheduler(globalScope, mainDispatcher));
  }
}
