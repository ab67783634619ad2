/*
 * Builds a ReaderBatteryInfoPoller from a CoroutineDispatcher and a Clock, both of which are
 * fetched from their providers on each get() call.
 */
package com.stripe.stripeterminal;

import com.stripe.core.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ReaderBatteryInfoPoller_Factory implements Factory<ReaderBatteryInfoPoller> {
  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<Clock> clockProvider;

  public ReaderBatteryInfoPoller_Factory(Provider<CoroutineDispatcher> ioProvider,
      Provider<Clock> clockProvider) {
    this.ioProvider = ioProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public ReaderBatteryInfoPoller get() {
    // The dispatcher is resolved before the clock, and each call constructs a new poller from
    // whatever the two providers return at that moment.
    return newInstance(ioProvider.get(), clockProvider.get());
  }

  public static ReaderBatteryInfoPoller_Factory create(Provider<CoroutineDispatcher> ioProvider,
      Provider<Clock> clockProvider) {
    return new ReaderBatteryInfoPoller_Factory(ioProvider, clockProvider);
  }

  public static ReaderBatteryInfoPoller newInstance(CoroutineDispatcher io, Clock clock) {
    // The constructor takes the dispatcher first and the clock second, the same order as the
    // providers.
    return new ReaderBatteryInfoPoller(io, clock);
  }
}
