/*
 * Produces LanguageSelectionHandler objects bound to a CoroutineScope: get() reads one scope from
 * the stored Provider and passes it through newInstance to the handler constructor, returning a
 * new handler every time.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LanguageSelectionHandler_Factory implements Factory<LanguageSelectionHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public LanguageSelectionHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public LanguageSelectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static LanguageSelectionHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new LanguageSelectionHandler_Factory(coroutineScopeProvider);
  }

  /**
   * Direct construction path for callers that already own a scope.
   */
  public static LanguageSelectionHandler newInstance(CoroutineScope coroutineScope) {
    return new LanguageSelectionHandler(coroutineScope);
  }
}
