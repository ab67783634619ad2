/*
 * Creates a TraceFactory from a Clock and a TraceManager, reading both providers on every get and
 * passing them to the constructor through newInstance.
 */
package com.stripe.core.stripeterminal.log;

import com.stripe.core.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TraceFactory_Factory implements Factory<TraceFactory> {
  private final Provider<Clock> clockProvider;

  private final Provider<TraceManager> traceManagerProvider;

  public TraceFactory_Factory(Provider<Clock> clockProvider,
      Provider<TraceManager> traceManagerProvider) {
    this.clockProvider = clockProvider;
    this.traceManagerProvider = traceManagerProvider;
  }

  @Override
  public TraceFactory get() {
    // The clock is read before the trace manager, following argument order, and a new TraceFactory
    // is built on each call with no caching.
    return newInstance(clockProvider.get(), traceManagerProvider.get());
  }

  public static TraceFactory_Factory create(Provider<Clock> clockProvider,
      Provider<TraceManager> traceManagerProvider) {
    return new TraceFactory_Factory(clockProvider, traceManagerProvider);
  }

  public static TraceFactory newInstance(Clock clock, TraceManager traceManager) {
    return new TraceFactory(clock, traceManager);
  }
}
