/*
 * Creates PinEntryHandler instances, each built on the CoroutineScope that the stored Provider
 * returns when get() is called; newInstance does the actual construction.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PinEntryHandler_Factory implements Factory<PinEntryHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public PinEntryHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PinEntryHandler get() {
    // Returns a new handler on every call, with no caching in this factory.
    return newInstance(coroutineScopeProvider.get());
  }

  /**
   * Holds the provider unresolved; the first scope lookup happens in get().
   */
  public static PinEntryHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new PinEntryHandler_Factory(coroutineScopeProvider);
  }

  public static PinEntryHandler newInstance(CoroutineScope coroutineScope) {
    return new PinEntryHandler(coroutineScope);
  }
}
