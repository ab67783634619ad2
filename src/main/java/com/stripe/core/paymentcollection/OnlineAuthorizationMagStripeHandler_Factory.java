package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class OnlineAuthorizationMagStripeHandler_Factory implements c_2<OnlineAuthorizationMagStripeHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public OnlineAuthorizationMagStripeHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public OnlineAuthorizationMagStripeHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static OnlineAuthorizationMagStripeHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new OnlineAuthorizationMagStripeHandler_Factory(coroutineScopeProvider);
  }

  public static OnlineAuthorizationMagStripeHandler newInstance(m0_2 coroutineScope) {
    return new OnlineAuthorizationMagStripeHandler(coroutineScope);
  }
}
