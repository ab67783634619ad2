package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class OnlineAuthorizationHandler_Factory implements c_2<OnlineAuthorizationHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public OnlineAuthorizationHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public OnlineAuthorizationHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static OnlineAuthorizationHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new OnlineAuthorizationHandler_Factory(coroutineScopeProvider);
  }

  public static OnlineAuthorizationHandler newInstance(m0_2 coroutineScope) {
    return new OnlineAuthorizationHandler(coroutineScope);
  }
}
