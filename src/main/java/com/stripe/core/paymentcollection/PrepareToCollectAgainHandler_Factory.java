package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class PrepareToCollectAgainHandler_Factory implements c_2<PrepareToCollectAgainHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public PrepareToCollectAgainHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PrepareToCollectAgainHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static PrepareToCollectAgainHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new PrepareToCollectAgainHandler_Factory(coroutineScopeProvider);
  }

  public static PrepareToCollectAgainHandler newInstance(m0_2 coroutineScope) {
    return new PrepareToCollectAgainHandler(coroutineScope);
  }
}
