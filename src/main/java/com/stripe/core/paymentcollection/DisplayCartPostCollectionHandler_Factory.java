package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class DisplayCartPostCollectionHandler_Factory implements c_2<DisplayCartPostCollectionHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public DisplayCartPostCollectionHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public DisplayCartPostCollectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static DisplayCartPostCollectionHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new DisplayCartPostCollectionHandler_Factory(coroutineScopeProvider);
  }

  public static DisplayCartPostCollectionHandler newInstance(m0_2 coroutineScope) {
    return new DisplayCartPostCollectionHandler(coroutineScope);
  }
}
