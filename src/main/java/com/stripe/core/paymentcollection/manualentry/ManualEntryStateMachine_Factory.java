/*
 * Assembles a ManualEntryStateMachine for Dagger from three handler providers: one for the empty
 * state, one for zip code entry and one for confirming details. Every get() requests one handler
 * from each provider and passes all three to newInstance, which builds a new machine.
 */
package com.stripe.core.paymentcollection.manualentry;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManualEntryStateMachine_Factory implements Factory<ManualEntryStateMachine> {
  private final Provider<EmptyHandler> emptyHandlerProvider;

  private final Provider<ZipCodeHandler> zipCodeHandlerProvider;

  private final Provider<ConfirmDetailsHandler> confirmDetailsHandlerProvider;

  public ManualEntryStateMachine_Factory(Provider<EmptyHandler> emptyHandlerProvider,
      Provider<ZipCodeHandler> zipCodeHandlerProvider,
      Provider<ConfirmDetailsHandler> confirmDetailsHandlerProvider) {
    this.emptyHandlerProvider = emptyHandlerProvider;
    this.zipCodeHandlerProvider = zipCodeHandlerProvider;
    this.confirmDetailsHandlerProvider = confirmDetailsHandlerProvider;
  }

  @Override
  public ManualEntryStateMachine get() {
    // Java evaluates the arguments left to right. The empty handler is obtained first, then the
    // zip code handler, then the confirm-details handler. If one provider throws, the later ones
    // are never called.
    return newInstance(emptyHandlerProvider.get(), zipCodeHandlerProvider.get(), confirmDetailsHandlerProvider.get());
  }

  public static ManualEntryStateMachine_Factory create(
      Provider<EmptyHandler> emptyHandlerProvider,
      Provider<ZipCodeHandler> zipCodeHandlerProvider,
      Provider<ConfirmDetailsHandler> confirmDetailsHandlerProvider) {
    return new ManualEntryStateMachine_Factory(emptyHandlerProvider, zipCodeHandlerProvider, confirmDetailsHandlerProvider);
  }

  public static ManualEntryStateMachine newInstance(EmptyHandler emptyHandler,
      ZipCodeHandler zipCodeHandler, ConfirmDetailsHandler confirmDetailsHandler) {
    return new ManualEntryStateMachine(emptyHandler, zipCodeHandler, confirmDetailsHandler);
  }
}
