/*
 * Creates EmptyHandler objects, giving each one the CoroutineScope that the stored Provider
 * returns when get() runs.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmptyHandler_Factory implements Factory<EmptyHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public EmptyHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public EmptyHandler get() {
    // Each call builds a fresh handler; this factory keeps no instance between calls.
    return newInstance(coroutineScopeProvider.get());
  }

  public static EmptyHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new EmptyHandler_Factory(coroutineScopeProvider);
  }

  /**
   * Same construction as get(), with the scope passed in directly instead of looked up.
   */
  public static EmptyHandler newInstance(CoroutineScope coroutineScope) {
    return new EmptyHandler(coroutineScope);
  }
}
