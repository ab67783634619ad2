package com.stripe.core.logging.dagger;

import com.stripe.core.batchdispatcher.Scheduler;

import i7.c_2;
import i7.e_2;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;
import kotlinx.coroutines.m0_2;

public final class TraceLoggerModule_ProvideSchedulerFactory implements c_2<Scheduler> {
  private final TraceLoggerModule module;

  private final Provider<m0_2> globalProvider;

  private final Provider<i0_2> mainProvider;

  public TraceLoggerModule_ProvideSchedulerFactory(TraceLoggerModule module,
      Provider<m0_2> globalProvider, Provider<i0_2> mainProvider) {
    this.module = module;
    this.globalProvider = globalProvider;
    this.mainProvider = mainProvider;
  }

  @Override
  public Scheduler get() {
    return provideScheduler(module, globalProvider.get(), mainProvider.get());
  }

  public static TraceLoggerModule_ProvideSchedulerFactory create(TraceLoggerModule module,
      Provider<m0_2> globalProvider, Provider<i0_2> mainProvider) {
    return new TraceLoggerModule_ProvideSchedulerFactory(module, globalProvider, mainProvider);
  }

  public static Scheduler provideScheduler(TraceLoggerModule module, m0_2 globalScope,
      i0_2 mainDispatcher) {
    return e_2.d(module.provideScheduler(globalScope, mainDispatcher));
  }
}
