/*
 * Builds the BatchDispatcher for ProxySpanPb values for dependency injection. get() resolves a
 * collector, a dispatcher and a scheduler from its three providers and hands them, with the
 * module, to the static provideBatchDispatcher. That method delegates to the module and rejects
 * null with a NullPointerException. No instance is retained, so each get() call resolves the
 * providers again and asks the module for a fresh result.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.batchdispatcher.BatchDispatcher;
import com.stripe.core.batchdispatcher.Collector;
import com.stripe.core.batchdispatcher.Dispatcher;
import com.stripe.core.batchdispatcher.Scheduler;
import com.stripe.proto.api.gator.ProxySpanPb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TraceLoggerModule_ProvideBatchDispatcherFactory implements Factory<BatchDispatcher<ProxySpanPb>> {
  private final TraceLoggerModule module;

  private final Provider<Collector<ProxySpanPb>> collectorProvider;

  private final Provider<Dispatcher<ProxySpanPb>> dispatcherProvider;

  private final Provider<Scheduler> schedulerProvider;

  public TraceLoggerModule_ProvideBatchDispatcherFactory(TraceLoggerModule module,
      Provider<Collector<ProxySpanPb>> collectorProvider,
      Provider<Dispatcher<ProxySpanPb>> dispatcherProvider, Provider<Scheduler> schedulerProvider) {
    // The constructor only keeps the providers; none of them is called until get() runs.
    this.module = module;
    this.collectorProvider = collectorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BatchDispatcher<ProxySpanPb> get() {
    // Java evaluates these calls left to right: collector, then dispatcher, then scheduler. An
    // exception from one provider prevents the later ones and the module call from running.
    return provideBatchDispatcher(module, collectorProvider.get(), dispatcherProvider.get(), schedulerProvider.get());
  }

  public static TraceLoggerModule_ProvideBatchDispatcherFactory create(TraceLoggerModule module,
      Provider<Collector<ProxySpanPb>> collectorProvider,
      Provider<Dispatcher<ProxySpanPb>> dispatcherProvider, Provider<Scheduler> schedulerProvider) {
    return new TraceLoggerModule_ProvideBatchDispatcherFactory(module, collectorProvider, dispatcherProvider, schedulerProvider);
  }

  public static BatchDispatcher<ProxySpanPb> provideBatchDispatcher(TraceLoggerModule module,
      Collector<ProxySpanPb> collector, Dispatcher<ProxySpanPb> dispatcher, Scheduler scheduler) {
    // checkNotNullFromProvides makes a null module result fail here as a NullPointerException
    // instead of being returned from get().
    return Preconditions.checkNotNullFromProvides(module.provideBatchDispatcher(collector, dispatcher, scheduler));
  }
}
