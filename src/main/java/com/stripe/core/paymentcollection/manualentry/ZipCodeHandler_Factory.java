/*
 * Provides ZipCodeHandler instances to Dagger, each holding a PaymentCollectionEventDelegate that
 * is obtained when get() runs rather than when the factory is created. The same delegate type also
 * feeds ConfirmDetailsHandler_Factory. Whether both handlers see one delegate object depends on
 * the delegate's binding.
 */
package com.stripe.core.paymentcollection.manualentry;

import com.stripe.core.paymentcollection.PaymentCollectionEventDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZipCodeHandler_Factory implements Factory<ZipCodeHandler> {
  private final Provider<PaymentCollectionEventDelegate> eventDelegateProvider;

  public ZipCodeHandler_Factory(Provider<PaymentCollectionEventDelegate> eventDelegateProvider) {
    this.eventDelegateProvider = eventDelegateProvider;
  }

  @Override
  public ZipCodeHandler get() {
    return newInstance(eventDelegateProvider.get());
  }

  public static ZipCodeHandler_Factory create(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider) {
    return new ZipCodeHandler_Factory(eventDelegateProvider);
  }

  public static ZipCodeHandler newInstance(PaymentCollectionEventDelegate eventDelegate) {
    return new ZipCodeHandler(eventDelegate);
  }
}
