package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class OnlineConfirmationHandler_Factory implements c_2<OnlineConfirmationHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public OnlineConfirmationHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public OnlineConfirmationHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static OnlineConfirmationHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new OnlineConfirmationHandler_Factory(coroutineScopeProvider);
  }

  public static OnlineConfirmationHandler newInstance(m0_2 coroutineScope) {
    return new OnlineConfirmationHandler(coroutineScope);
  }
}
