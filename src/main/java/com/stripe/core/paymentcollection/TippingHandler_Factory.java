/*
 * Produces TippingHandler instances for Dagger from a CoroutineScope provider kept in a final
 * field. get() asks that provider for a scope on every call and hands it to newInstance, so no
 * handler is cached here. newInstance skips the provider entirely.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TippingHandler_Factory implements Factory<TippingHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public TippingHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public TippingHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static TippingHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new TippingHandler_Factory(coroutineScopeProvider);
  }

  public static TippingHandler newInstance(CoroutineScope coroutineScope) {
    return new TippingHandler(coroutineScope);
  }
}
