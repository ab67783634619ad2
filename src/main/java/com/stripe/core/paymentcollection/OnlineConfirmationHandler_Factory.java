/*
 * Makes OnlineConfirmationHandler instances for injection, passing the CoroutineScope returned by
 * the stored Provider to the handler constructor by way of newInstance.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class OnlineConfirmationHandler_Factory implements Factory<OnlineConfirmationHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public OnlineConfirmationHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public OnlineConfirmationHandler get() {
    // A new handler per call; this factory caches neither the scope nor the handler, so any
    // sharing comes from the provider's own binding.
    return newInstance(coroutineScopeProvider.get());
  }

  public static OnlineConfirmationHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new OnlineConfirmationHandler_Factory(coroutineScopeProvider);
  }

  public static OnlineConfirmationHandler newInstance(CoroutineScope coroutineScope) {
    return new OnlineConfirmationHandler(coroutineScope);
  }
}
