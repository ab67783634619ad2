package com.stripe.core.connectivity;

import com.stripe.core.logging.EventLogger;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;

public final class ConnectivityLogger_Factory implements c_2<ConnectivityLogger> {
  private final Provider<ConnectivityRepository> connectivityRepositoryProvider;

  private final Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<i0_2> ioProvider;

  public ConnectivityLogger_Factory(Provider<ConnectivityRepository> connectivityRepositoryProvider,
      Provider<WifiConfigurationStore> wifiConnectConfigurationStoreProvider,
      Provider<EventLogger> eventLoggerProvider, Provider<i0_2> ioProvider) {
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
      Provider<EventLogger> eventLoggerProvider, Provider<i0_2> ioProvider) {
    return new ConnectivityLogger_Factory(connectivityRepositoryProvider, wifiConnectConfigurationStoreProvider, eventLoggerProvider, ioProvider);
  }

  public static ConnectivityLogger newInstance(ConnectivityRepository connectivityRepository,
      WifiConfigurationStore wifiConfigurationStore, EventLogger eventLogger, i0_2 io) {
    return new ConnectivityLogger(connectivityRepository, wifiConfigurationStore, eventLogger, io);
  }
}
