package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class EmptyHandler_Factory implements c_2<EmptyHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public EmptyHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public EmptyHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static EmptyHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new EmptyHandler_Factory(coroutineScopeProvider);
  }

  public static EmptyHandler newInstance(m0_2 coroutineScope) {
    return new EmptyHandler(coroutineScope);
  }
}
