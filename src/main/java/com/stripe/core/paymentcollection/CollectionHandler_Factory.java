/*
 * Constructs CollectionHandler instances, each built around the CoroutineScope that the stored
 * Provider returns at the moment get() is called.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CollectionHandler_Factory implements Factory<CollectionHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public CollectionHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CollectionHandler get() {
    // Two calls give two handlers; they share a scope only if the provider returns the same scope
    // both times.
    return newInstance(coroutineScopeProvider.get());
  }

  public static CollectionHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new CollectionHandler_Factory(coroutineScopeProvider);
  }

  public static CollectionHandler newInstance(CoroutineScope coroutineScope) {
    return new CollectionHandler(coroutineScope);
  }
}
