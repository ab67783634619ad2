package com.stripe.core.paymentcollection;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class AccountSelectionHandler_Factory implements c_2<AccountSelectionHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  public AccountSelectionHandler_Factory(Provider<m0_2> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public AccountSelectionHandler get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static AccountSelectionHandler_Factory create(Provider<m0_2> coroutineScopeProvider) {
    return new AccountSelectionHandler_Factory(coroutineScopeProvider);
  }

  public static AccountSelectionHandler newInstance(m0_2 coroutineScope) {
    return new AccountSelectionHandler(coroutineScope);
  }
}
