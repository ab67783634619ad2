/*
 * Dagger factory for ConnectivityLogger, which needs a ConnectivityRepository, a
 * WifiConfigurationStore, an EventLogger and an IO CoroutineDispatcher. Each dependency sits
 * behind its own Provider. get() resolves all four at call time and passes them to newInstance, so
 * every get() yields a new logger. create() and the constructor only keep the providers.
 */
package com.stripe.core.connectivity;

import com.stripe.core.logging.EventLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ConnectivityLogger_Factory implements Factory<ConnectivityLogger> {
  private final Provider<ConnectivityRepository> connectivityRepositoryProvider;

  /**
   * Holds the WifiConfigurationStore provider under the name
   * wifiConnectConfigurationStoreProvider; it feeds the second constructor argument.
   */
  private final Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  /**
   * Supplies the dispatcher handed to the logger as its io argument.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  public ConnectivityLogger_Factory(Provider<ConnectivityRepository> connectivityRepositoryProvider,
      Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.connectivityRepositoryProvider = connectivityRepositoryProvider;
    this.wifiConnectConfigurationStoreProvider = wifiConnectConfigurationStoreProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public ConnectivityLogger get() {
    return newInstance(connectivityRepositoryProvider.get(), wifiConnectConfigurationStoreProvider.get(), eventLoggerProvider.get(), ioProvider.get());
  }

  public static ConnectivityLogger_Factory create(Provider<ConnectivityRepository> connectivityRepositoryProvider,
      Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new ConnectivityLogger_Factory(connectivityRepositoryProvider, wifiConnectConfigurationStoreProvider, eventLoggerProvider, ioProvider);
  }

  public static ConnectivityLogger newInstance(ConnectivityRepository connectivityRepository,
      WifiConfigurationStore wifiConfigurationStore, EventLogger eventLogger, CoroutineDispatcher io) {
    // Argument order must match the ConnectivityLogger constructor: repository, store, event
    // logger, dispatcher.
    return new ConnectivityLogger(connectivityRepository, wifiConfigurationStore, eventLogger, io);
  }
}
