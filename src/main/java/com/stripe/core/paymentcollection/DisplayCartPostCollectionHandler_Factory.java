/*
 * Builds DisplayCartPostCollectionHandler objects from a CoroutineScope: the constructor or create
 * stores the scope Provider, and each get() call resolves it and forwards the scope to
 * newInstance, which calls the handler constructor.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DisplayCartPostCollectionHandler_Factory implements Factory<DisplayCartPostCollectionHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public DisplayCartPostCollectionHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public DisplayCartPostCollectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  /**
   * Only stores the provider; the scope is not requested until get() is called, and a new factory
   * is made on each call.
   */
  public static DisplayCartPostCollectionHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new DisplayCartPostCollectionHandler_Factory(coroutineScopeProvider);
  }

  public static DisplayCartPostCollectionHandler newInstance(CoroutineScope coroutineScope) {
    return new DisplayCartPostCollectionHandler(coroutineScope);
  }
}
