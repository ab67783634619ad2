/*
 * Builds ReaderManagementHandler objects for injection from four dependencies: an RxJava
 * Scheduler, a ReactiveReaderManagementListener, a ReaderManagementController and a
 * HealthLoggerBuilder. The factory holds only providers. get() resolves all four in
 * constructor-parameter order and hands them to newInstance, which calls the handler's constructor
 * directly. A new handler is created on every get(), so any single-instance behavior must come
 * from scoping around this factory. newInstance can also be used on its own when the four values
 * are already at hand.
 */
package com.stripe.core.hardware.reactive.management;

import com.stripe.core.hardware.ReaderManagementController;
import com.stripe.core.logging.HealthLoggerBuilder;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ReaderManagementHandler_Factory implements Factory<ReaderManagementHandler> {
  /**
   * The binding behind this provider decides which Scheduler is supplied; this factory does not.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider;

  private final Provider<ReaderManagementController> readerManagementControllerProvider;

  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  public ReaderManagementHandler_Factory(Provider<Scheduler> schedulerProvider,
      Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider,
      Provider<ReaderManagementController> readerManagementControllerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    this.schedulerProvider = schedulerProvider;
    this.reactiveReaderManagementListenerProvider = reactiveReaderManagementListenerProvider;
    this.readerManagementControllerProvider = readerManagementControllerProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  @Override
  public ReaderManagementHandler get() {
    // Providers are queried left to right on each call, matching the parameter order of
    // newInstance. If one of them throws, no handler is built.
    return newInstance(schedulerProvider.get(), reactiveReaderManagementListenerProvider.get(), readerManagementControllerProvider.get(), healthLoggerBuilderProvider.get());
  }

  public static ReaderManagementHandler_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<ReactiveReaderManagementListener> reactiveReaderManagementListenerProvider,
      Provider<ReaderManagementController> readerManagementControllerProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    return new ReaderManagementHandler_Factory(schedulerProvider, reactiveReaderManagementListenerProvider, readerManagementControllerProvider, healthLoggerBuilderProvider);
  }

  public static ReaderManagementHandler newInstance(Scheduler scheduler,
      ReactiveReaderManagementListener reactiveReaderManagementListener,
      ReaderManagementController readerManagementController,
      HealthLoggerBuilder healthLoggerBuilder) {
    return new ReaderManagementHandler(scheduler, reactiveReaderManagementListener, readerManagementController, healthLoggerBuilder);
  }
}
