/*
 * Builds PrepareToCollectAgainHandler objects for Dagger from a provider of the CoroutineScope
 * they run in. The scope is requested only when get() runs, so each get() makes a new handler.
 * newInstance lets a caller pass a scope directly and skip the provider.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PrepareToCollectAgainHandler_Factory implements Factory<PrepareToCollectAgainHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public PrepareToCollectAgainHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PrepareToCollectAgainHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static PrepareToCollectAgainHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new PrepareToCollectAgainHandler_Factory(coroutineScopeProvider);
  }

  public static PrepareToCollectAgainHandler newInstance(CoroutineScope coroutineScope) {
    return new PrepareToCollectAgainHandler(coroutineScope);
  }
}
