/*
 * Supplies a Scheduler for dependency injection from a coroutine scope and a coroutine dispatcher.
 * get() fetches both from its providers and passes them, with the module, to the static
 * provideScheduler. That method forwards to the module and throws NullPointerException when the
 * module returns null. No built scheduler is kept, so each get() asks the module again.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.batchdispatcher.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class EventLoggerModule_ProvideSchedulerFactory implements Factory<Scheduler> {
  private final EventLoggerModule module;

  private final Provider<CoroutineScope> globalProvider;

  private final Provider<CoroutineDispatcher> mainProvider;

  public EventLoggerModule_ProvideSchedulerFactory(EventLoggerModule module,
      Provider<CoroutineScope> globalProvider, Provider<CoroutineDispatcher> mainProvider) {
    this.module = module;
    this.globalProvider = globalProvider;
    this.mainProvider = mainProvider;
  }

  @Override
  public Scheduler get() {
    // The scope provider is asked before the dispatcher provider, matching the parameter order of
    // provideScheduler and the module method.
    return provideScheduler(module, globalProvider.get(), mainProvider.get());
  }

  public static EventLoggerModule_ProvideSchedulerFactory create(EventLoggerModule module,
      Provider<CoroutineScope> globalProvider, Provider<CoroutineDispatcher> mainProvider) {
    return new EventLoggerModule_ProvideSchedulerFactory(module, globalProvider, mainProvider);
  }

  public static Scheduler provideScheduler(EventLoggerModule module, CoroutineScope globalScope,
      CoroutineDispatcher mainDispatcher) {
    // A null from the module becomes a NullPointerException here rather than a null Scheduler
    // handed to whatever depends on it.
    return Preconditions.checkNotNullFromProvides(module.provideScheduler(globalScope, mainDispatcher));
  }
}
