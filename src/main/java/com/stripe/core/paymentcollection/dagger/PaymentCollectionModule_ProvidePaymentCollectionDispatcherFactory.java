package com.stripe.core.paymentcollection.dagger;

import i7.c_2;
import i7.e_2;

import kotlinx.coroutines.i0_2;

public final class PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory implements c_2<i0_2> {
  @Override
  public i0_2 get() {
    return providePaymentCollectionDispatcher();
  }

  public static PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static i0_2 providePaymentCollectionDispatcher() {
    return e_2.d(PaymentCollectionModule.INSTANCE.providePaymentCollectionDispatcher());
  }

  private static final class InstanceHolder {
    private static final PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory INSTANCE = new PaymentCollectionModule_ProvidePaymentCollectionDispatcherFactory();
  }
}
