/*
 * Dagger factory for BbposPaymentCollectionListener. The constructor only stores four providers.
 * get resolves the configuration listener, reader status listener and health logger builder
 * immediately, but hands the payment event receiver over as a Lazy, and every get call builds a
 * new listener. create wraps providers, while newInstance accepts a ready Lazy and the other
 * resolved dependencies.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.paymentcollection.PaymentEventReceiver;
import com.stripe.core.hardware.status.ReaderStatusListener;
import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposPaymentCollectionListener_Factory implements Factory<BbposPaymentCollectionListener> {
  private final Provider<PaymentEventReceiver> paymentEventReceiverProvider;

  private final Provider<ConfigurationListener> configurationListenerProvider;

  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public BbposPaymentCollectionListener_Factory(
      Provider<PaymentEventReceiver> paymentEventReceiverProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.paymentEventReceiverProvider = paymentEventReceiverProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public BbposPaymentCollectionListener get() {
    // DoubleCheck.lazy defers the payment event receiver lookup until the listener first calls get
    // on it, then caches that result for the listener's lifetime. Each new listener gets its own
    // Lazy, so two listeners may trigger separate lookups.
    return newInstance(DoubleCheck.lazy(paymentEventReceiverProvider), configurationListenerProvider.get(), readerStatusListenerProvider.get(), healthLoggerBuilderProvider.get());
  }

  public static BbposPaymentCollectionListener_Factory create(
      Provider<PaymentEventReceiver> paymentEventReceiverProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new BbposPaymentCollectionListener_Factory(paymentEventReceiverProvider, configurationListenerProvider, readerStatusListenerProvider, healthLoggerBuilderProvider);
  }

  /**
   * Callers building a listener by hand must supply their own Lazy for the receiver, since a plain
   * instance is not accepted.
   */
  public static BbposPaymentCollectionListener newInstance(
      Lazy<PaymentEventReceiver> paymentEventReceiver,
      ConfigurationListener configurationListener,
      ReaderStatusListener readerStatusListener, HealthLoggerBuilder healthLoggerBuilder) {
    return new BbposPaymentCollectionListener(paymentEventReceiver, configurationListener, readerStatusListener, healthLoggerBuilder);
  }
}
