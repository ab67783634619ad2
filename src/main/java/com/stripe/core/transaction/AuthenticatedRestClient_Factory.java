/*
 * Builds AuthenticatedRestClient objects for the dependency graph through Dagger's Factory
 * interface, with get() as the entry point, create() wrapping three providers and newInstance()
 * taking values that are already resolved. The base rest client and the transaction repository are
 * resolved on each get(), but the UserAgent provider is passed on unresolved.
 */
package com.stripe.core.transaction;

import com.stripe.core.restclient.RestClient;
import com.stripe.proto.model.rest.UserAgent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticatedRestClient_Factory implements Factory<AuthenticatedRestClient> {
  private final Provider<RestClient> baseRestClientProvider;

  private final Provider<UserAgent> userAgentProvider;

  /**
   * The three provider fields are set once in the constructor and only read after that, so one
   * factory can be asked for clients again and again.
   */
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  public AuthenticatedRestClient_Factory(Provider<RestClient> baseRestClientProvider,
      Provider<UserAgent> userAgentProvider,
      Provider<TransactionRepository> transactionRepositoryProvider) {
    this.baseRestClientProvider = baseRestClientProvider;
    this.userAgentProvider = userAgentProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public AuthenticatedRestClient get() {
    // Each call builds a new client. The UserAgent is never fetched here, so when and how often it
    // is read is left to AuthenticatedRestClient.
    return newInstance(baseRestClientProvider.get(), userAgentProvider, transactionRepositoryProvider.get());
  }

  public static AuthenticatedRestClient_Factory create(
      Provider<RestClient> baseRestClientProvider, Provider<UserAgent> userAgentProvider,
      Provider<TransactionRepository> transactionRepositoryProvider) {
    return new AuthenticatedRestClient_Factory(baseRestClientProvider, userAgentProvider, transactionRepositoryProvider);
  }

  /**
   * The second parameter stays a Provider rather than a UserAgent, so callers must pass a provider
   * even when they hold a plain value.
   */
  public static AuthenticatedRestClient newInstance(RestClient baseRestClient,
      Provider<UserAgent> userAgentProvider, TransactionRepository transactionRepository) {
    return new AuthenticatedRestClient(baseRestClient, userAgentProvider, transactionRepository);
  }
}
