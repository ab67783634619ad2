package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class DisplayCartPreCollectionHandler_Factory implements c_2<DisplayCartPreCollectionHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public DisplayCartPreCollectionHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public DisplayCartPreCollectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static DisplayCartPreCollectionHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new DisplayCartPreCollectionHandler_Factory(coroutineScopeProvider);
  }

  public static DisplayCartPreCollectionHandler newInstance(m0_2 coroutineScope) {
    return new DisplayCartPreCollectionHandler(coroutineScope);
  }
}
