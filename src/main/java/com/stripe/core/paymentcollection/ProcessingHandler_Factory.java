/*
 * Supplies ProcessingHandler instances to Dagger, each built around a CoroutineScope. create()
 * only stores the scope provider. The scope is fetched at each get(), which then calls
 * newInstance, so repeated get() calls return distinct handlers.
 */
package com.stripe.core.paymentcollection;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ProcessingHandler_Factory implements Factory<ProcessingHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  public ProcessingHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ProcessingHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static ProcessingHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider) {
    return new ProcessingHandler_Factory(coroutineScopeProvider);
  }

  public static ProcessingHandler newInstance(CoroutineScope coroutineScope) {
    return new ProcessingHandler(coroutineScope);
  }
}
