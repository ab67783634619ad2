package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class LanguageSelectionHandler_Factory implements c_2<LanguageSelectionHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public LanguageSelectionHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public LanguageSelectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static LanguageSelectionHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new LanguageSelectionHandler_Factory(coroutineScopeProvider);
  }

  public static LanguageSelectionHandler newInstance(m0_2 coroutineScope) {
    return new LanguageSelectionHandler(coroutineScope);
  }
}
