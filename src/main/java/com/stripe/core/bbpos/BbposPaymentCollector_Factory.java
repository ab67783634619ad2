/*
 * Dagger factory for BbposPaymentCollector, built from a device controller, a clock, an IO
 * coroutine dispatcher, a health logger builder and a PIN buttons repository. Each get call
 * constructs a new collector, resolving four dependencies at once and wrapping the device
 * controller provider in a Lazy. create stores the providers, and newInstance takes the Lazy and
 * the resolved values directly.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.paymentcollection.PinButtonsRepository;
import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.core.time.Clock;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BbposPaymentCollector_Factory implements Factory<BbposPaymentCollector> {
  /**
   * This factory never calls get on the device controller provider itself; it only wraps it for
   * lazy use.
   */
  private final Provider<BbposDeviceController> controllerProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  private final Provider<PinButtonsRepository> pinButtonsRepositoryProvider;

  public BbposPaymentCollector_Factory(Provider<BbposDeviceController> controllerProvider,
      Provider<Clock> clockProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<PinButtonsRepository> pinButtonsRepositoryProvider) {
    this.controllerProvider = controllerProvider;
    this.clockProvider = clockProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
    this.pinButtonsRepositoryProvider = pinButtonsRepositoryProvider;
  }

  @Override
  public BbposPaymentCollector get() {
    // Only the device controller is deferred: DoubleCheck.lazy looks it up on the collector's
    // first use and caches it per collector. The clock, dispatcher, logger builder and repository
    // are fetched now, in argument order.
    return newInstance(DoubleCheck.lazy(controllerProvider), clockProvider.get(), ioDispatcherProvider.get(), healthLoggerBuilderProvider.get(), pinButtonsRepositoryProvider.get());
  }

  public static BbposPaymentCollector_Factory create(
      Provider<BbposDeviceController> controllerProvider, Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider,
      Provider<PinButtonsRepository> pinButtonsRepositoryProvider) {
    return new BbposPaymentCollector_Factory(controllerProvider, clockProvider, ioDispatcherProvider, healthLoggerBuilderProvider, pinButtonsRepositoryProvider);
  }

  public static BbposPaymentCollector newInstance(
      Lazy<BbposDeviceController> deviceController, Clock clock, CoroutineDispatcher ioDispatcher,
      HealthLoggerBuilder healthLoggerBuilder, PinButtonsRepository pinButtonsRepository) {
    return new BbposPaymentCollector(deviceController, clock, ioDispatcher, healthLoggerBuilder, pinButtonsRepository);
  }
}
