/*
 * Assembles a TerminalSession from eleven collaborators: adapter, API client, location validator,
 * status manager, connection and session token managers, proxy resource repository, charge attempt
 * manager, transaction repository, battery poller and trace manager. Dagger wires a provider for
 * each of them through create(), and get() resolves them all at once and constructs a new session.
 * The same parameter order runs through the fields, both factory methods and the TerminalSession
 * constructor, so any change to that order has to be made in all of them.
 */
package com.stripe.stripeterminal;

import com.stripe.core.stripeterminal.log.TraceManager;
import com.stripe.core.transaction.TransactionRepository;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.Adapter;
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.introspection.LocationServicesValidator;
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TerminalSession_Factory implements Factory<TerminalSession> {
  private final Provider<Adapter> adapterProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<LocationServicesValidator> locationValidatorProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<ConnectionTokenManager> connectionTokenManagerProvider;

  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  private final Provider<ProxyResourceRepository> proxyResourceRepositoryProvider;

  private final Provider<ChargeAttemptManager> chargeAttemptManagerProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider;

  private final Provider<TraceManager> traceManagerProvider;

  /**
   * Only the providers are stored here, and none is called, so constructing the factory triggers
   * no dependency construction.
   */
  public TerminalSession_Factory(Provider<Adapter> adapterProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<LocationServicesValidator> locationValidatorProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ConnectionTokenManager> connectionTokenManagerProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ProxyResourceRepository> proxyResourceRepositoryProvider,
      Provider<ChargeAttemptManager> chargeAttemptManagerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider,
      Provider<TraceManager> traceManagerProvider) {
    this.adapterProvider = adapterProvider;
    this.apiClientProvider = apiClientProvider;
    this.locationValidatorProvider = locationValidatorProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.connectionTokenManagerProvider = connectionTokenManagerProvider;
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.proxyResourceRepositoryProvider = proxyResourceRepositoryProvider;
    this.chargeAttemptManagerProvider = chargeAttemptManagerProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.readerBatteryInfoPollerProvider = readerBatteryInfoPollerProvider;
    this.traceManagerProvider = traceManagerProvider;
  }

  @Override
  public TerminalSession get() {
    // The providers are called in the order written, from adapter to trace manager, because Java
    // evaluates arguments left to right. An exception from any provider stops the calls after it,
    // so no session is built. The ConnectionTokenManager here and the one Terminal_Factory asks
    // for come from separately passed providers, so whether they are the same object depends on
    // the binding's scope.
    return newInstance(adapterProvider.get(), apiClientProvider.get(), locationValidatorProvider.get(), statusManagerProvider.get(), connectionTokenManagerProvider.get(), sessionTokenManagerProvider.get(), proxyResourceRepositoryProvider.get(), chargeAttemptManagerProvider.get(), transactionRepositoryProvider.get(), readerBatteryInfoPollerProvider.get(), traceManagerProvider.get());
  }

  public static TerminalSession_Factory create(Provider<Adapter> adapterProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<LocationServicesValidator> locationValidatorProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<ConnectionTokenManager> connectionTokenManagerProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<ProxyResourceRepository> proxyResourceRepositoryProvider,
      Provider<ChargeAttemptManager> chargeAttemptManagerProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ReaderBatteryInfoPoller> readerBatteryInfoPollerProvider,
      Provider<TraceManager> traceManagerProvider) {
    // The static entry point that the Dagger component uses. It passes the eleven providers
    // through in the same order as the constructor.
    return new TerminalSession_Factory(adapterProvider, apiClientProvider, locationValidatorProvider, statusManagerProvider, connectionTokenManagerProvider, sessionTokenManagerProvider, proxyResourceRepositoryProvider, chargeAttemptManagerProvider, transactionRepositoryProvider, readerBatteryInfoPollerProvider, traceManagerProvider);
  }

  public static TerminalSession newInstance(Adapter adapter, ApiClient apiClient,
      LocationServicesValidator locationValidator, TerminalStatusManager statusManager,
      ConnectionTokenManager connectionTokenManager, SessionTokenManager sessionTokenManager,
      ProxyResourceRepository proxyResourceRepository,
      ChargeAttemptManager chargeAttemptManager, TransactionRepository transactionRepository,
      ReaderBatteryInfoPoller readerBatteryInfoPoller, TraceManager traceManager) {
    // Every argument is handed to the constructor by position. The status manager and the two
    // token managers each have distinct types, but an added parameter of a type already in the
    // list could be swapped without a compile error.
    return new TerminalSession(adapter, apiClient, locationValidator, statusManager, connectionTokenManager, sessionTokenManager, proxyResourceRepository, chargeAttemptManager, transactionRepository, readerBatteryInfoPoller, traceManager);
  }
}
