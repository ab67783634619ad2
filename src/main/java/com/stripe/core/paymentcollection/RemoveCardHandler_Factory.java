/*
 * Lets Dagger obtain RemoveCardHandler objects by pairing a stored CoroutineScope provider with
 * the handler's constructor. Nothing is resolved when create() runs. Each get() pulls a scope and
 * constructs a new handler through newInstance, which manual wiring can also call directly.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class RemoveCardHandler_Factory implements Factory<RemoveCardHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public RemoveCardHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public RemoveCardHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static RemoveCardHandler_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new RemoveCardHandler_Factory(coroutineScopeProvider);
  }

  public static RemoveCardHandler newInstance(CoroutineScope coroutineScope) {
    return new RemoveCardHandler(coroutineScope);
  }
}
