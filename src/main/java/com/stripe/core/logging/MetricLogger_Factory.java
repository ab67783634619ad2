/*
 * Creates MetricLogger objects from a BatchDispatcher of ProxyEventPb messages and a Clock. Both
 * providers are resolved only when get() runs and are then passed to newInstance, which calls the
 * constructor. Every get() builds a new logger.
 */
package com.stripe.core.logging;

import com.stripe.core.batchdispatcher.BatchDispatcher;
import com.stripe.core.time.Clock;
import com.stripe.proto.api.gator.ProxyEventPb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricLogger_Factory implements Factory<MetricLogger> {
  /**
   * The type argument pins the dispatcher to ProxyEventPb, so a dispatcher for another message
   * type cannot be bound here.
   */
  private final Provider<BatchDispatcher<ProxyEventPb>> batchDispatcherProvider;

  private final Provider<Clock> clockProvider;

  public MetricLogger_Factory(Provider<BatchDispatcher<ProxyEventPb>> batchDispatcherProvider,
      Provider<Clock> clockProvider) {
    this.batchDispatcherProvider = batchDispatcherProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public MetricLogger get() {
    return newInstance(batchDispatcherProvider.get(), clockProvider.get());
  }

  public static MetricLogger_Factory create(
      Provider<BatchDispatcher<ProxyEventPb>> batchDispatcherProvider, Provider<Clock> clockProvider) {
    return new MetricLogger_Factory(batchDispatcherProvider, clockProvider);
  }

  public static MetricLogger newInstance(BatchDispatcher<ProxyEventPb> batchDispatcher, Clock clock) {
    return new MetricLogger(batchDispatcher, clock);
  }
}
