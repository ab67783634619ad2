package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class FinishedHandler_Factory implements c_2<FinishedHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public FinishedHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public FinishedHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static FinishedHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new FinishedHandler_Factory(coroutineScopeProvider);
  }

  public static FinishedHandler newInstance(m0_2 coroutineScope) {
    return new FinishedHandler(coroutineScope);
  }
}
