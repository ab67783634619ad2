/*
 * Supplies PaymentProcessingHandler objects, which take no constructor arguments. Every get() or
 * newInstance() call builds a new handler. create() returns the one factory held in the nested
 * InstanceHolder class, initialized on first access.
 */
package com.stripe.stripeterminal.transaction;

import dagger.internal.Factory;

public final class PaymentProcessingHandler_Factory implements Factory<PaymentProcessingHandler> {
  @Override
  public PaymentProcessingHandler get() {
    return newInstance();
  }

  public static PaymentProcessingHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentProcessingHandler newInstance() {
    return new PaymentProcessingHandler();
  }

  private static final class InstanceHolder {
    private static final PaymentProcessingHandler_Factory INSTANCE = new PaymentProcessingHandler_Factory();
  }
}
