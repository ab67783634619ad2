/*
 * Assembles PaymentCollectionCoordinator objects from seven dependencies: a PaymentCollector, a
 * CoroutineDispatcher, a SettingsRepository, a list of supported language strings, EventLoggers, a
 * TransactionRepository and a factory for PaymentCollectionContext objects. Each dependency is
 * held as a Provider from construction, and none is resolved until get() runs. get() resolves all
 * seven and passes them to newInstance, whose parameter order matches the coordinator constructor.
 * The context dependency is handed over as a factory object rather than as a built context.
 */
package com.stripe.core.paymentcollection;

import com.stripe.core.hardware.paymentcollection.PaymentCollector;
import com.stripe.core.paymentcollection.metrics.EventLoggers;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionRepository;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PaymentCollectionCoordinator_Factory implements Factory<PaymentCollectionCoordinator> {
  private final Provider<PaymentCollector> paymentCollectorProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Provider of the supported languages as a list of strings; the list goes to the coordinator
   * exactly as the provider returns it, with no copy or check in this factory.
   */
  private final Provider<List<String>> supportedLanguagesProvider;

  private final Provider<EventLoggers> eventLoggersProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  /**
   * Supplies the PaymentCollectionContext factory itself, not a context; a Provider of this exact
   * type is what PaymentCollectionCoordinator_PaymentCollectionContext_Factory_Impl.create
   * returns.
   */
  private final Provider<PaymentCollectionCoordinator.PaymentCollectionContext.Factory> paymentCollectionContextFactoryProvider;

  public PaymentCollectionCoordinator_Factory(Provider<PaymentCollector> paymentCollectorProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<List<String>> supportedLanguagesProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<PaymentCollectionCoordinator.PaymentCollectionContext.Factory> paymentCollectionContextFactoryProvider) {
    this.paymentCollectorProvider = paymentCollectorProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.supportedLanguagesProvider = supportedLanguagesProvider;
    this.eventLoggersProvider = eventLoggersProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.paymentCollectionContextFactoryProvider = paymentCollectionContextFactoryProvider;
  }

  @Override
  public PaymentCollectionCoordinator get() {
    // Providers are resolved left to right in argument order, starting with the PaymentCollector;
    // a provider that throws stops the remaining lookups, and no coordinator is built.
    return newInstance(paymentCollectorProvider.get(), coroutineDispatcherProvider.get(), settingsRepositoryProvider.get(), supportedLanguagesProvider.get(), eventLoggersProvider.get(), transactionRepositoryProvider.get(), paymentCollectionContextFactoryProvider.get());
  }

  /**
   * Stores the seven providers without resolving any; nothing is requested until get() is called.
   */
  public static PaymentCollectionCoordinator_Factory create(
      Provider<PaymentCollector> paymentCollectorProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<List<String>> supportedLanguagesProvider,
      Provider<EventLoggers> eventLoggersProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<PaymentCollectionCoordinator.PaymentCollectionContext.Factory> paymentCollectionContextFactoryProvider) {
    return new PaymentCollectionCoordinator_Factory(paymentCollectorProvider, coroutineDispatcherProvider, settingsRepositoryProvider, supportedLanguagesProvider, eventLoggersProvider, transactionRepositoryProvider, paymentCollectionContextFactoryProvider);
  }

  /**
   * Builds the coordinator straight from already resolved values; get() is this call preceded by
   * seven provider lookups.
   */
  public static PaymentCollectionCoordinator newInstance(PaymentCollector paymentCollector,
      CoroutineDispatcher coroutineDispatcher, SettingsRepository settingsRepository,
      List<String> supportedLanguages, EventLoggers eventLoggers,
      TransactionRepository transactionRepository,
      PaymentCollectionCoordinator.PaymentCollectionContext.Factory paymentCollectionContextFactory) {
    return new PaymentCollectionCoordinator(paymentCollector, coroutineDispatcher, settingsRepository, supportedLanguages, eventLoggers, transactionRepository, paymentCollectionContextFactory);
  }
}
