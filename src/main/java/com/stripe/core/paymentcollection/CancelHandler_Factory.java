/*
 * Creates CancelHandler objects from a CoroutineScope: get() reads the stored provider once per
 * call and hands the result to newInstance, so each call yields a distinct handler.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CancelHandler_Factory implements Factory<CancelHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public CancelHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CancelHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  /**
   * Wraps the provider without calling it; no scope is requested until get() runs.
   */
  public static CancelHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new CancelHandler_Factory(coroutineScopeProvider);
  }

  public static CancelHandler newInstance(CoroutineScope coroutineScope) {
    return new CancelHandler(coroutineScope);
  }
}
