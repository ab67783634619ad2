package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class TippingHandler_Factory implements c_2<TippingHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public TippingHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public TippingHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static TippingHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new TippingHandler_Factory(coroutineScopeProvider);
  }

  public static TippingHandler newInstance(m0_2 coroutineScope) {
    return new TippingHandler(coroutineScope);
  }
}
