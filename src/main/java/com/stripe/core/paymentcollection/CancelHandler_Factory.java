package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class CancelHandler_Factory implements c_2<CancelHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public CancelHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public CancelHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static CancelHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new CancelHandler_Factory(coroutineScopeProvider);
  }

  public static CancelHandler newInstance(m0_2 coroutineScope) {
    return new CancelHandler(coroutineScope);
  }
}
