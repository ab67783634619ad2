/*
 * Builds PaymentCollectionContext objects that combine three values known only at call time, a
 * listener, an Amount and a TransactionType, with a PaymentCollectionStateMachine taken from a
 * stored Provider. It does not implement Factory, because its get needs those three arguments;
 * PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl adapts it to the
 * PaymentCollectionContext.Factory interface.
 */
package com.stripe.core.paymentcollection;

import com.stripe.core.currency.Amount;
import com.stripe.core.hardware.paymentcollection.TransactionType;

import javax.inject.Provider;

public final class PaymentCollectionCoordinator_PaymentCollectionContext_Factory {
  private final Provider<PaymentCollectionStateMachine> paymentCollectionStateMachineProvider;

  public PaymentCollectionCoordinator_PaymentCollectionContext_Factory(
      Provider<PaymentCollectionStateMachine> paymentCollectionStateMachineProvider) {
    this.paymentCollectionStateMachineProvider = paymentCollectionStateMachineProvider;
  }

  public static PaymentCollectionCoordinator_PaymentCollectionContext_Factory create(
      Provider<PaymentCollectionStateMachine> paymentCollectionStateMachineProvider) {
    return new PaymentCollectionCoordinator_PaymentCollectionContext_Factory(paymentCollectionStateMachineProvider);
  }

  public static PaymentCollectionCoordinator.PaymentCollectionContext newInstance(PaymentCollectionListener listener,
      Amount amount, TransactionType transactionType,
      PaymentCollectionStateMachine paymentCollectionStateMachine) {
    return new PaymentCollectionCoordinator.PaymentCollectionContext(listener, amount, transactionType, paymentCollectionStateMachine);
  }

  public PaymentCollectionCoordinator.PaymentCollectionContext get(PaymentCollectionListener listener, Amount amount,
      TransactionType transactionType) {
    // The state machine is fetched from the provider on every call, so each context receives
    // whatever instance the provider returns at that moment, while the three caller values pass
    // through unchanged.
    return newInstance(listener, amount, transactionType, paymentCollectionStateMachineProvider.get());
  }
}
