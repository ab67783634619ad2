package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class ApplicationSelectionHandler_Factory implements c_2<ApplicationSelectionHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public ApplicationSelectionHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ApplicationSelectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static ApplicationSelectionHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new ApplicationSelectionHandler_Factory(coroutineScopeProvider);
  }

  public static ApplicationSelectionHandler newInstance(m0_2 coroutineScope) {
    return new ApplicationSelectionHandler(coroutineScope);
  }
}
