package com.stripe.core.connectivity;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;

public final class DefaultConnectivityRepository_Factory implements c_2<DefaultConnectivityRepository> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider;

  private final Provider<i0_2> ioDispatcherProvider;

  public DefaultConnectivityRepository_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      Provider<i0_2> ioDispatcherProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiConnectionRepositoryProvider = wifiConnectionRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultConnectivityRepository get() {
    return newInstance(connectivityManagerProvider.get(), wifiManagerProvider.get(), wifiConnectionRepositoryProvider, ioDispatcherProvider.get());
  }

  public static DefaultConnectivityRepository_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      Provider<i0_2> ioDispatcherProvider) {
    return new DefaultConnectivityRepository_Factory(connectivityManagerProvider, wifiManagerProvider, wifiConnectionRepositoryProvider, ioDispatcherProvider);
  }

  public static DefaultConnectivityRepository newInstance(ConnectivityManager connectivityManager,
      WifiManager wifiManager, Provider<WifiConnectionRepository> wifiConnectionRepository,
      i0_2 ioDispatcher) {
    return new DefaultConnectivityRepository(connectivityManager, wifiManager, wifiConnectionRepository, ioDispatcher);
  }
}
