/*
 * Creates TraceLogger objects from a BatchDispatcher of ProxySpanPb messages and a Clock. Both
 * providers are resolved only when get() runs and are then passed to newInstance, which calls the
 * constructor. Every get() builds a new logger.
 */
package com.stripe.core.logging;

import com.stripe.core.batchdispatcher.BatchDispatcher;
import com.stripe.core.time.Clock;
import com.stripe.proto.api.gator.ProxySpanPb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TraceLogger_Factory implements Factory<TraceLogger> {
  /**
   * The type argument pins the dispatcher to ProxySpanPb, so a dispatcher for another message type
   * cannot be bound here.
   */
  private final Provider<BatchDispatcher<ProxySpanPb>> batchDispatcherProvider;

  private final Provider<Clock> clockProvider;

  public TraceLogger_Factory(Provider<BatchDispatcher<ProxySpanPb>> batchDispatcherProvider,
      Provider<Clock> clockProvider) {
    this.batchDispatcherProvider = batchDispatcherProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public TraceLogger get() {
    return newInstance(batchDispatcherProvider.get(), clockProvider.get());
  }

  public static TraceLogger_Factory create(
      Provider<BatchDispatcher<ProxySpanPb>> batchDispatcherProvider, Provider<Clock> clockProvider) {
    return new TraceLogger_Factory(batchDispatcherProvider, clockProvider);
  }

  public static TraceLogger newInstance(BatchDispatcher<ProxySpanPb> batchDispatcher, Clock clock) {
    return new TraceLogger(batchDispatcher, clock);
  }
}
