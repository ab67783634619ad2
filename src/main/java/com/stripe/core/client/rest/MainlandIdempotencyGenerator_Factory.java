/*
 * Dagger factory that builds a MainlandIdempotencyGenerator from a Clock, a DeviceInfoRepository
 * and a kotlin.random.Random. get() reads each of the three providers once and hands the values to
 * the static newInstance, which constructs a new generator on each call. create() and the
 * constructor only store the providers, so nothing is resolved until get() runs.
 */
package com.stripe.core.client.rest;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainlandIdempotencyGenerator_Factory implements Factory<MainlandIdempotencyGenerator> {
  private final Provider<Clock> clockProvider;

  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<kotlin.random.Random> randomProvider;

  public MainlandIdempotencyGenerator_Factory(Provider<Clock> clockProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<kotlin.random.Random> randomProvider) {
    this.clockProvider = clockProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.randomProvider = randomProvider;
  }

  @Override
  public MainlandIdempotencyGenerator get() {
    return newInstance(clockProvider.get(), deviceInfoRepositoryProvider.get(), randomProvider.get());
  }

  public static MainlandIdempotencyGenerator_Factory create(Provider<Clock> clockProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<kotlin.random.Random> randomProvider) {
    return new MainlandIdempotencyGenerator_Factory(clockProvider, deviceInfoRepositoryProvider, randomProvider);
  }

  /**
   * Entry point for callers that already hold the three dependencies; the arguments go to the
   * constructor in the same order, with no provider involved.
   */
  public static MainlandIdempotencyGenerator newInstance(Clock clock, DeviceInfoRepository deviceInfoRepository,
      kotlin.random.Random random) {
    return new MainlandIdempotencyGenerator(clock, deviceInfoRepository, random);
  }
}
