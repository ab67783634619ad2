/*
 * Makes FinishedHandler instances: the factory keeps a Provider of CoroutineScope and, in get(),
 * resolves it and passes the scope to newInstance, which calls the handler constructor.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FinishedHandler_Factory implements Factory<FinishedHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public FinishedHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public FinishedHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  /**
   * Static form of the constructor; the provider is stored, not called, and every call returns a
   * new factory.
   */
  public static FinishedHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new FinishedHandler_Factory(coroutineScopeProvider);
  }

  public static FinishedHandler newInstance(CoroutineScope coroutineScope) {
    return new FinishedHandler(coroutineScope);
  }
}
