/*
 * Makes CollectionCompleteHandler instances for the injection graph, taking the CoroutineScope
 * from a Provider kept in a final field and passing it straight to the handler constructor through
 * newInstance.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CollectionCompleteHandler_Factory implements Factory<CollectionCompleteHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public CollectionCompleteHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CollectionCompleteHandler get() {
    // The provider is queried on each call rather than at construction, so an exception from the
    // provider is thrown here, and no handler is built.
    return newInstance(coroutineScopeProvider.get());
  }

  public static CollectionCompleteHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new CollectionCompleteHandler_Factory(coroutineScopeProvider);
  }

  public static CollectionCompleteHandler newInstance(CoroutineScope coroutineScope) {
    return new CollectionCompleteHandler(coroutineScope);
  }
}
