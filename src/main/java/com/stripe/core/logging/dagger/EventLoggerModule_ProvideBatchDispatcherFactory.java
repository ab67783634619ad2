/*
 * Builds the BatchDispatcher for LogEvent values for dependency injection. get() pulls a
 * collector, a dispatcher and a scheduler from its three providers and hands them, with the
 * module, to the static provideBatchDispatcher. That method calls the module and rejects a null
 * result. No built dispatcher is stored here, so each get() call resolves the providers again and
 * asks the module for a value.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.batchdispatcher.BatchDispatcher;
import com.stripe.core.batchdispatcher.Collector;
import com.stripe.core.batchdispatcher.Dispatcher;
import com.stripe.core.batchdispatcher.Scheduler;
import com.stripe.proto.api.gator.LogEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventLoggerModule_ProvideBatchDispatcherFactory implements Factory<BatchDispatcher<LogEvent>> {
  private final EventLoggerModule module;

  private final Provider<Collector<LogEvent>> collectorProvider;

  private final Provider<Dispatcher<LogEvent>> dispatcherProvider;

  private final Provider<Scheduler> schedulerProvider;

  public EventLoggerModule_ProvideBatchDispatcherFactory(EventLoggerModule module,
      Provider<Collector<LogEvent>> collectorProvider,
      Provider<Dispatcher<LogEvent>> dispatcherProvider, Provider<Scheduler> schedulerProvider) {
    // The constructor only stores the providers and calls none of them, so nothing is resolved
    // until get() runs.
    this.module = module;
    this.collectorProvider = collectorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BatchDispatcher<LogEvent> get() {
    // Java evaluates these arguments left to right: the collector comes first, then the
    // dispatcher, then the scheduler. An exception from any of them ends the call before the
    // module is reached.
    return provideBatchDispatcher(module, collectorProvider.get(), dispatcherProvider.get(), schedulerProvider.get());
  }

  public static EventLoggerModule_ProvideBatchDispatcherFactory create(EventLoggerModule module,
      Provider<Collector<LogEvent>> collectorProvider,
      Provider<Dispatcher<LogEvent>> dispatcherProvider, Provider<Scheduler> schedulerProvider) {
    return new EventLoggerModule_ProvideBatchDispatcherFactory(module, collectorProvider, dispatcherProvider, schedulerProvider);
  }

  public static BatchDispatcher<LogEvent> provideBatchDispatcher(EventLoggerModule module,
      Collector<LogEvent> collector, Dispatcher<LogEvent> dispatcher, Scheduler scheduler) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // get() never hands back null.
    return Preconditions.checkNotNullFromProvides(module.provideBatchDispatcher(collector, dispatcher, scheduler));
  }
}
