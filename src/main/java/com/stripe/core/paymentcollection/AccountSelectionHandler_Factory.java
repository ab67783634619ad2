/*
 * Builds AccountSelectionHandler objects for Dagger: the Provider of a CoroutineScope is stored at
 * construction, and each get() asks it for a scope and passes that scope to newInstance, which
 * calls the handler constructor.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AccountSelectionHandler_Factory implements Factory<AccountSelectionHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public AccountSelectionHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public AccountSelectionHandler get() {
    // Nothing is cached here: every call constructs a new handler, and the handlers share a scope
    // only if the provider returns the same one.
    return newInstance(coroutineScopeProvider.get());
  }

  public static AccountSelectionHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new AccountSelectionHandler_Factory(coroutineScopeProvider);
  }

  public static AccountSelectionHandler newInstance(CoroutineScope coroutineScope) {
    return new AccountSelectionHandler(coroutineScope);
  }
}
