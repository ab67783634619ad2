package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class CollectionCompleteHandler_Factory implements c_2<CollectionCompleteHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public CollectionCompleteHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CollectionCompleteHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static CollectionCompleteHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new CollectionCompleteHandler_Factory(coroutineScopeProvider);
  }

  public static CollectionCompleteHandler newInstance(m0_2 coroutineScope) {
    return new CollectionCompleteHandler(coroutineScope);
  }
}
