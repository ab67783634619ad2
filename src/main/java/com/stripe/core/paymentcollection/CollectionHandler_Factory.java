package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class CollectionHandler_Factory implements c_2<CollectionHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public CollectionHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CollectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static CollectionHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new CollectionHandler_Factory(coroutineScopeProvider);
  }

  public static CollectionHandler newInstance(m0_2 coroutineScope) {
    return new CollectionHandler(coroutineScope);
  }
}
