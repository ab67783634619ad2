package com.stripe.core.paymentcollection;

import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;
import com.stripe.core.paymentcollection.metrics.EventLoggers;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;

public final class PaymentCollectionStateMachine_Factory implements c_2<PaymentCollectionStateMachine> {
  private final Provider<PaymentCollectionEventDelegate> eventDelegateProvider;

  private final Provider<EventLoggers> eventLoggersProvider;

  private final Provider<i0_2> coroutineDispatcherProvider;

  private final Provider<Boolean> motoTransactionsEnabledProvider;

  private final Provider<ManualEntryStateMachine> manualEntryStateMachineProvider;

  public PaymentCollectionStateMachine_Factory(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<i0_2> coroutineDispatcherProvider,
      Provider<Boolean> motoTransactionsEnabledProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    this.eventDelegateProvider = eventDelegateProvider;
    this.eventLoggersProvider = eventLoggersProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.motoTransactionsEnabledProvider = motoTransactionsEnabledProvider;
    this.manualEntryStateMachineProvider = manualEntryStateMachineProvider;
  }

  @Override
  public PaymentCollectionStateMachine get() {
    return newInstance(eventDelegateProvider.get(), eventLoggersProvider.get(), coroutineDispatcherProvider.get(), motoTransactionsEnabledProvider.get(), manualEntryStateMachineProvider.get());
  }

  public static PaymentCollectionStateMachine_Factory create(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<i0_2> coroutineDispatcherProvider,
      Provider<Boolean> motoTransactionsEnabledProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    return new PaymentCollectionStateMachine_Factory(eventDelegateProvider, eventLoggersProvider, coroutineDispatcherProvider, motoTransactionsEnabledProvider, manualEntryStateMachineProvider);
  }

  public static PaymentCollectionStateMachine newInstance(
      PaymentCollectionEventDelegate eventDelegate, EventLoggers eventLoggers,
      i0_2 coroutineDispatcher, boolean motoTransactionsEnabled,
      ManualEntryStateMachine manualEntryStateMachine) {
    return new PaymentCollectionStateMachine(eventDelegate, eventLoggers, coroutineDispatcher, motoTransactionsEnabled, manualEntryStateMachine);
  }
}
