/*
 * Builds ManualEntryHandler objects from two dependencies, a CoroutineScope and a
 * ManualEntryStateMachine, each taken from its own Provider. get() resolves both and hands them to
 * newInstance, which calls the handler constructor with the arguments in the same order.
 */
package com.stripe.core.paymentcollection;

import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ManualEntryHandler_Factory implements Factory<ManualEntryHandler> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<ManualEntryStateMachine> manualEntryStateMachineProvider;

  public ManualEntryHandler_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.manualEntryStateMachineProvider = manualEntryStateMachineProvider;
  }

  @Override
  public ManualEntryHandler get() {
    // The scope provider is called before the state machine provider, following Java's
    // left-to-right argument evaluation; if the first one throws, the second is never asked.
    return newInstance(coroutineScopeProvider.get(), manualEntryStateMachineProvider.get());
  }

  public static ManualEntryHandler_Factory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    return new ManualEntryHandler_Factory(coroutineScopeProvider, manualEntryStateMachineProvider);
  }

  public static ManualEntryHandler newInstance(CoroutineScope coroutineScope,
      ManualEntryStateMachine manualEntryStateMachine) {
    return new ManualEntryHandler(coroutineScope, manualEntryStateMachine);
  }
}
