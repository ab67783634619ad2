/*
 * Supplies OnlineAuthorizationHandler instances: a CoroutineScope Provider is stored at
 * construction, and get() resolves it and builds a new handler with that scope through
 * newInstance.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class OnlineAuthorizationHandler_Factory implements Factory<OnlineAuthorizationHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public OnlineAuthorizationHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public OnlineAuthorizationHandler get() {
    // The scope is resolved on every call, so an exception from the provider is thrown here rather
    // than when the factory is created.
    return newInstance(coroutineScopeProvider.get());
  }

  public static OnlineAuthorizationHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new OnlineAuthorizationHandler_Factory(coroutineScopeProvider);
  }

  public static OnlineAuthorizationHandler newInstance(CoroutineScope coroutineScope) {
    return new OnlineAuthorizationHandler(coroutineScope);
  }
}
