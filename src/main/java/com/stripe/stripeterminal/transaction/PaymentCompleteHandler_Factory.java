/*
 * Supplies PaymentCompleteHandler objects, each given a ReaderStatusListener. The listener comes
 * from a stored Provider that is queried on every get() call. newInstance then builds a new
 * handler around it, so repeated calls yield distinct handlers that may or may not share a
 * listener.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentCompleteHandler_Factory implements Factory<PaymentCompleteHandler> {
  private final Provider<ReaderStatusListener> statusListenerProvider;

  public PaymentCompleteHandler_Factory(Provider<ReaderStatusListener> statusListenerProvider) {
    this.statusListenerProvider = statusListenerProvider;
  }

  @Override
  public PaymentCompleteHandler get() {
    return newInstance(statusListenerProvider.get());
  }

  public static PaymentCompleteHandler_Factory create(
      Provider<ReaderStatusListener> statusListenerProvider) {
    return new PaymentCompleteHandler_Factory(statusListenerProvider);
  }

  public static PaymentCompleteHandler newInstance(ReaderStatusListener statusListener) {
    return new PaymentCompleteHandler(statusListener);
  }
}
