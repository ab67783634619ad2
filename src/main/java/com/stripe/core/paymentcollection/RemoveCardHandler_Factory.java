package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class RemoveCardHandler_Factory implements c_2<RemoveCardHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public RemoveCardHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public RemoveCardHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static RemoveCardHandler_Factory create(
      Provider<m0_2> coroutineScopeProvider) {
    return new RemoveCardHandler_Factory(coroutineScopeProvider);
  }

  public static RemoveCardHandler newInstance(m0_2 coroutineScope) {
    return new RemoveCardHandler(coroutineScope);
  }
}
