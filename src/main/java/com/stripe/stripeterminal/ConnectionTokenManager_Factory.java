/*
 * Builds a ConnectionTokenManager from a ConnectionTokenProvider, an EpochSource of Long values
 * and an ExecutorService. Dagger calls create() once to wire up the three providers and then calls
 * get(), which resolves all three and constructs a new manager.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;

import dagger.internal.Factory;

import g8.EpochSource;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ConnectionTokenManager_Factory implements Factory<ConnectionTokenManager> {
  private final Provider<ConnectionTokenProvider> tokenProvider;

  private final Provider<EpochSource<Long>> epochProvider;

  private final Provider<ExecutorService> executorProvider;

  public ConnectionTokenManager_Factory(Provider<ConnectionTokenProvider> tokenProvider,
      Provider<EpochSource<Long>> epochProvider, Provider<ExecutorService> executorProvider) {
    this.tokenProvider = tokenProvider;
    this.epochProvider = epochProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public ConnectionTokenManager get() {
    // The providers are called left to right on each get(): token, epoch, then executor. If one of
    // them throws, the providers after it are not called.
    return newInstance(tokenProvider.get(), epochProvider.get(), executorProvider.get());
  }

  public static ConnectionTokenManager_Factory create(Provider<ConnectionTokenProvider> tokenProvider,
      Provider<EpochSource<Long>> epochProvider, Provider<ExecutorService> executorProvider) {
    return new ConnectionTokenManager_Factory(tokenProvider, epochProvider, executorProvider);
  }

  public static ConnectionTokenManager newInstance(ConnectionTokenProvider tokenProvider,
      EpochSource<Long> epochSource, ExecutorService executorService) {
    // The arguments are matched by position, and the two EpochSource and ExecutorService arguments
    // differ in type, so swapping them would fail to compile rather than mix them up silently.
    return new ConnectionTokenManager(tokenProvider, epochSource, executorService);
  }
}
