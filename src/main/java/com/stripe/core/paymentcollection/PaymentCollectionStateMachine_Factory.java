/*
 * Assembles PaymentCollectionStateMachine objects from five injected dependencies: an event
 * delegate, EventLoggers, a CoroutineDispatcher, the motoTransactionsEnabled flag and a
 * ManualEntryStateMachine. The providers are stored at construction and resolved only in get(),
 * which passes the values to newInstance in constructor order.
 */
package com.stripe.core.paymentcollection;

import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;
import com.stripe.core.paymentcollection.metrics.EventLoggers;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PaymentCollectionStateMachine_Factory implements Factory<PaymentCollectionStateMachine> {
  private final Provider<PaymentCollectionEventDelegate> eventDelegateProvider;

  private final Provider<EventLoggers> eventLoggersProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Boxed provider whose value is unboxed to the primitive boolean that newInstance takes; a null
   * from this provider would throw NullPointerException in get() before any state machine is
   * built.
   */
  private final Provider<Boolean> motoTransactionsEnabledProvider;

  /**
   * The same ManualEntryStateMachine type is also a dependency of ManualEntryHandler_Factory;
   * whether both receive one shared instance depends on how that type is bound.
   */
  private final Provider<ManualEntryStateMachine> manualEntryStateMachineProvider;

  public PaymentCollectionStateMachine_Factory(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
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
    // Resolution runs left to right, the event delegate first and the ManualEntryStateMachine
    // last; an exception from any provider stops the remaining lookups.
    return newInstance(eventDelegateProvider.get(), eventLoggersProvider.get(), coroutineDispatcherProvider.get(), motoTransactionsEnabledProvider.get(), manualEntryStateMachineProvider.get());
  }

  public static PaymentCollectionStateMachine_Factory create(
      Provider<PaymentCollectionEventDelegate> eventDelegateProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<Boolean> motoTransactionsEnabledProvider,
      Provider<ManualEntryStateMachine> manualEntryStateMachineProvider) {
    return new PaymentCollectionStateMachine_Factory(eventDelegateProvider, eventLoggersProvider, coroutineDispatcherProvider, motoTransactionsEnabledProvider, manualEntryStateMachineProvider);
  }

  /**
   * Takes the flag as a primitive, so callers that pass values directly cannot pass null.
   */
  public static PaymentCollectionStateMachine newInstance(
      PaymentCollectionEventDelegate eventDelegate, EventLoggers eventLoggers,
      CoroutineDispatcher coroutineDispatcher, boolean motoTransactionsEnabled,
      ManualEntryStateMachine manualEntryStateMachine) {
    return new PaymentCollectionStateMachine(eventDelegate, eventLoggers, coroutineDispatcher, motoTransactionsEnabled, manualEntryStateMachine);
  }
}
