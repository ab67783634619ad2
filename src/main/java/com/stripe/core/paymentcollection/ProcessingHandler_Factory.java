package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class ProcessingHandler_Factory implements c_2<ProcessingHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public ProcessingHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ProcessingHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static ProcessingHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new ProcessingHandler_Factory(coroutineScopeProvider);
  }

  public static ProcessingHandler newInstance(m0_2 coroutineScope) {
    return new ProcessingHandler(coroutineScope);
  }
}
