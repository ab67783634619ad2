/*
 * Creates OnlineAuthorizationMagStripeHandler objects; the single dependency is a CoroutineScope,
 * held as a Provider and resolved each time get() runs, after which newInstance passes it to the
 * handler constructor.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class OnlineAuthorizationMagStripeHandler_Factory implements Factory<OnlineAuthorizationMagStripeHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public OnlineAuthorizationMagStripeHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public OnlineAuthorizationMagStripeHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  /**
   * Static shorthand for the constructor; it only stores the provider and requests nothing from
   * it.
   */
  public static OnlineAuthorizationMagStripeHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new OnlineAuthorizationMagStripeHandler_Factory(coroutineScopeProvider);
  }

  public static OnlineAuthorizationMagStripeHandler newInstance(CoroutineScope coroutineScope) {
    return new OnlineAuthorizationMagStripeHandler(coroutineScope);
  }
}
