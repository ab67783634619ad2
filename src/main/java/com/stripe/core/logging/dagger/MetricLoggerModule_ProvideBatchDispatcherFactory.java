/*
 * Builds the BatchDispatcher for ProxyEventPb values for dependency injection. get() resolves a
 * collector, a dispatcher and a scheduler from its providers and passes them, with the module, to
 * the static provideBatchDispatcher. That method delegates to the module and turns a null result
 * into a NullPointerException. The factory keeps no instance, so each get() call resolves every
 * provider again and builds through the module anew.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.batchdispatcher.BatchDispatcher;
import com.stripe.core.batchdispatcher.Collector;
import com.stripe.core.batchdispatcher.Dispatcher;
import com.stripe.core.batchdispatcher.Scheduler;
import com.stripe.proto.api.gator.ProxyEventPb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetricLoggerModule_ProvideBatchDispatcherFactory implements Factory<BatchDispatcher<ProxyEventPb>> {
  private final MetricLoggerModule module;

  private final Provider<Collector<ProxyEventPb>> collectorProvider;

  private final Provider<Dispatcher<ProxyEventPb>> dispatcherProvider;

  private final Provider<Scheduler> schedulerProvider;

  public MetricLoggerModule_ProvideBatchDispatcherFactory(MetricLoggerModule module,
      Provider<Collector<ProxyEventPb>> collectorProvider,
      Provider<Dispatcher<ProxyEventPb>> dispatcherProvider, Provider<Scheduler> schedulerProvider) {
    // Providers are only saved here; none is invoked until get() is called.
    this.module = module;
    this.collectorProvider = collectorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BatchDispatcher<ProxyEventPb> get() {
    // Arguments are evaluated left to right, so the collector is resolved first, then the
    // dispatcher, then the scheduler. A failure in any provider stops the call before the module
    // runs.
    return provideBatchDispatcher(module, collectorProvider.get(), dispatcherProvider.get(), schedulerProvider.get());
  }

  public static MetricLoggerModule_ProvideBatchDispatcherFactory create(MetricLoggerModule module,
      Provider<Collector<ProxyEventPb>> collectorProvider,
      Provider<Dispatcher<ProxyEventPb>> dispatcherProvider, Provider<Scheduler> schedulerProvider) {
    return new MetricLoggerModule_ProvideBatchDispatcherFactory(module, collectorProvider, dispatcherProvider, schedulerProvider);
  }

  public static BatchDispatcher<ProxyEventPb> provideBatchDispatcher(MetricLoggerModule module,
      Collector<ProxyEventPb> collector, Dispatcher<ProxyEventPb> dispatcher, Scheduler scheduler) {
    // The null check means callers of get() never receive null; a null from the module surfaces
    // here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideBatchDispatcher(collector, dispatcher, scheduler));
  }
}
