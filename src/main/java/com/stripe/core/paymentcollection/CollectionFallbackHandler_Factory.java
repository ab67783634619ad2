/*
 * Produces CollectionFallbackHandler objects: get() asks the stored Provider for a CoroutineScope
 * and builds a new handler with it through newInstance; create is a static shorthand for the
 * constructor.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CollectionFallbackHandler_Factory implements Factory<CollectionFallbackHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public CollectionFallbackHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CollectionFallbackHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static CollectionFallbackHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new CollectionFallbackHandler_Factory(coroutineScopeProvider);
  }

  /**
   * Callable directly with an existing scope; get() is this same call preceded by one provider
   * lookup.
   */
  public static CollectionFallbackHandler newInstance(CoroutineScope coroutineScope) {
    return new CollectionFallbackHandler(coroutineScope);
  }
}
