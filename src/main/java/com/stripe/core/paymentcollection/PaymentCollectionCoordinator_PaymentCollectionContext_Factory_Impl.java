/*
 * Adapts the context factory to the PaymentCollectionContext.Factory interface: create(listener,
 * amount, transactionType) forwards unchanged to the delegate's get, which adds the state machine
 * from its provider. The static create wraps one new Impl in an InstanceFactory so that it can be
 * injected as a Provider.
 */
package com.stripe.core.paymentcollection;

import com.stripe.core.currency.Amount;
import com.stripe.core.hardware.paymentcollection.TransactionType;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl implements PaymentCollectionCoordinator.PaymentCollectionContext.Factory {
  private final PaymentCollectionCoordinator_PaymentCollectionContext_Factory delegateFactory;

  PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl(
      PaymentCollectionCoordinator_PaymentCollectionContext_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PaymentCollectionCoordinator.PaymentCollectionContext create(PaymentCollectionListener listener, Amount amount,
      TransactionType transactionType) {
    return delegateFactory.get(listener, amount, transactionType);
  }

  public static Provider<PaymentCollectionCoordinator.PaymentCollectionContext.Factory> create(
      PaymentCollectionCoordinator_PaymentCollectionContext_Factory delegateFactory) {
    // InstanceFactory returns this same Impl on every get(), so all consumers share one adapter
    // and one delegate.
    return InstanceFactory.create(new PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl(delegateFactory));
  }
}
