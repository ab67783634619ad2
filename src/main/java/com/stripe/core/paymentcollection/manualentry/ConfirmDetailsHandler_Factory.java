/*
 * Builds ConfirmDetailsHandler objects for Dagger, each wired to a PaymentCollectionEventDelegate.
 * The delegate provider is stored when create() runs and queried on every get(), so each call
 * constructs a new handler. Whether those handlers share one delegate depends on how the delegate
 * is bound.
 */
package com.stripe.core.paymentcollection.manualentry;

import com.stripe.core.paymentcollection.PaymentCollectionEventDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmDetailsHandler_Factory implements Factory<ConfirmDetailsHandler> {
  private final Provider<PaymentCollectionEventDelegate> eventDelegateProvider;

  public ConfirmDetailsHandler_Factory(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider) {
    this.eventDelegateProvider = eventDelegateProvider;
  }

  @Override
  public ConfirmDetailsHandler get() {
    return newInstance(eventDelegateProvider.get());
  }

  public static ConfirmDetailsHandler_Factory create(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider) {
    return new ConfirmDetailsHandler_Factory(eventDelegateProvider);
  }

  public static ConfirmDetailsHandler newInstance(PaymentCollectionEventDelegate eventDelegate) {
    return new ConfirmDetailsHandler(eventDelegate);
  }
}
