/*
 * Supplies ApplicationSelectionHandler instances: create wraps a CoroutineScope Provider in a
 * factory, get() pulls one scope from it per call, and newInstance passes that scope to the
 * handler constructor.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ApplicationSelectionHandler_Factory implements Factory<ApplicationSelectionHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public ApplicationSelectionHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ApplicationSelectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static ApplicationSelectionHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new ApplicationSelectionHandler_Factory(coroutineScopeProvider);
  }

  /**
   * Static entry point that skips the provider, for callers that already hold a scope; get() also
   * goes through here after its provider lookup.
   */
  public static ApplicationSelectionHandler newInstance(CoroutineScope coroutineScope) {
    return new ApplicationSelectionHandler(coroutineScope);
  }
}
