package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class CollectionFallbackHandler_Factory implements c_2<CollectionFallbackHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public CollectionFallbackHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CollectionFallbackHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static CollectionFallbackHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new CollectionFallbackHandler_Factory(coroutineScopeProvider);
  }

  public static CollectionFallbackHandler newInstance(m0_2 coroutineScope) {
    return new CollectionFallbackHandler(coroutineScope);
  }
}
