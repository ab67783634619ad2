/*
 * Exposes a BbposPaymentCollector as the generic PaymentCollector by way of
 * BbposPaymentCollectModule. get() obtains the collector from its Provider and passes it to the
 * module's providePaymentCollector. The result is returned provided it is non-null.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposPaymentCollector;
import com.stripe.core.hardware.paymentcollection.PaymentCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposPaymentCollectModule_ProvidePaymentCollectorFactory implements Factory<PaymentCollector> {
  private final BbposPaymentCollectModule module;

  /**
   * The factory keeps no collector of its own, so repeated get() calls return whatever this
   * provider yields after the module maps it.
   */
  private final Provider<BbposPaymentCollector> collectorProvider;

  public BbposPaymentCollectModule_ProvidePaymentCollectorFactory(
      BbposPaymentCollectModule module, Provider<BbposPaymentCollector> collectorProvider) {
    this.module = module;
    this.collectorProvider = collectorProvider;
  }

  @Override
  public PaymentCollector get() {
    return providePaymentCollector(module, collectorProvider.get());
  }

  public static BbposPaymentCollectModule_ProvidePaymentCollectorFactory create(
      BbposPaymentCollectModule module, Provider<BbposPaymentCollector> collectorProvider) {
    return new BbposPaymentCollectModule_ProvidePaymentCollectorFactory(module, collectorProvider);
  }

  public static PaymentCollector providePaymentCollector(BbposPaymentCollectModule instance,
      BbposPaymentCollector collector) {
    // A null from the module fails at once with a NullPointerException.
    return Preconditions.checkNotNull(instance.providePaymentCollector(collector));
  }
}
