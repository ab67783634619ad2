package com.stripe.core.paymentcollection;

import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.m0_2;

public final class ManualEntryHandler_Factory implements c_2<ManualEntryHandler> {
  private final Provider<m0_2> coroutineScopeProvider;

  private final Provider<ManualEntryStateMachine> manualEntryStateMachineProvider;

  public ManualEntryHandler_Factory(Provider<m0_2> coroutineScopeProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.manualEntryStateMachineProvider = manualEntryStateMachineProvider;
  }

  @Override
  public ManualEntryHandler get() {
    return newInstance(coroutineScopeProvider.get(), manualEntryStateMachineProvider.get());
  }

  public static ManualEntryHandler_Factory create(Provider<m0_2> coroutineScopeProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    return new ManualEntryHandler_Factory(coroutineScopeProvider, manualEntryStateMachineProvider);
  }

  public static ManualEntryHandler newInstance(m0_2 coroutineScope,
      ManualEntryStateMachine manualEntryStateMachine) {
    return new ManualEntryHandler(coroutineScope, manualEntryStateMachine);
  }
}
