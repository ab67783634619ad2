package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class PinEntryHandler_Factory implements c_2<PinEntryHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public PinEntryHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PinEntryHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static PinEntryHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new PinEntryHandler_Factory(coroutineScopeProvider);
  }

  public static PinEntryHandler newInstance(m0_2 coroutineScope) {
    return new PinEntryHandler(coroutineScope);
  }
}
