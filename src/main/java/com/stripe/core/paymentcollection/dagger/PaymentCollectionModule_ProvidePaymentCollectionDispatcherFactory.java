/*
 * Hands Dagger the CoroutineDispatcher from PaymentCollectionModule through one shared factory
 * that holds no state. Each get() asks the module for its dispatcher again.
 */
package com.stripe.core.paymentcollection.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providePaymentCollectionDispatcher();
  }

  public static PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providePaymentCollectionDispatcher() {
    // Throws NullPointerException if the module returns null, so a null dispatcher fails at
    // injection rather than later when it is used.
    return Preconditions.checkNotNullFromProvides(PaymentCollectionModule.INSTANCE.providePaymentCollectionDispatcher());
  }

  /**
   * This holder class is loaded on the first create() call, so the single factory is made lazily
   * and without locks.
   */
  private static final class InstanceHolder {
    private static final PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory INSTANCE = new PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory();
  }
}
