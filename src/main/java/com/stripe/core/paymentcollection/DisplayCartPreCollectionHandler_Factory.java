/*
 * Supplies DisplayCartPreCollectionHandler instances for dependency injection; a single
 * CoroutineScope Provider is the only dependency, resolved afresh on every get() and passed
 * through newInstance to the handler constructor.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DisplayCartPreCollectionHandler_Factory implements Factory<DisplayCartPreCollectionHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public DisplayCartPreCollectionHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public DisplayCartPreCollectionHandler get() {
    // The provider lookup happens here on each call, and the new handler is returned without this
    // factory keeping a reference to it.
    return newInstance(coroutineScopeProvider.get());
  }

  public static DisplayCartPreCollectionHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new DisplayCartPreCollectionHandler_Factory(coroutineScopeProvider);
  }

  public static DisplayCartPreCollectionHandler newInstance(CoroutineScope coroutineScope) {
    return new DisplayCartPreCollectionHandler(coroutineScope);
  }
}
