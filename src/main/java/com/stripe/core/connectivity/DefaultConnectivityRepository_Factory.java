/*
 * Dagger factory for DefaultConnectivityRepository, built from a ConnectivityManager, a
 * WifiManager, a WifiConnectionRepository and an IO CoroutineDispatcher. get() resolves three of
 * these, but the WifiConnectionRepository is passed on as its Provider, so the repository decides
 * when, and how often, to obtain it. newInstance mirrors this: its third parameter is a Provider
 * rather than an instance.
 */
package com.stripe.core.connectivity;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultConnectivityRepository_Factory implements Factory<DefaultConnectivityRepository> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultConnectivityRepository_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiConnectionRepositoryProvider = wifiConnectionRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultConnectivityRepository get() {
    // wifiConnectionRepositoryProvider is forwarded without calling get(), so creating the
    // repository does not itself resolve a WifiConnectionRepository; that happens only when the
    // repository calls the provider.
    return newInstance(connectivityManagerProvider.get(), wifiManagerProvider.get(), wifiConnectionRepositoryProvider, ioDispatcherProvider.get());
  }

  public static DefaultConnectivityRepository_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConnectionRepository> wifiConnectionRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultConnectivityRepository_Factory(connectivityManagerProvider, wifiManagerProvider, wifiConnectionRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Callers that bypass get() must likewise pass a Provider as the third argument, not a ready
   * instance.
   */
  public static DefaultConnectivityRepository newInstance(ConnectivityManager connectivityManager,
      WifiManager wifiManager, Provider<WifiConnectionRepository> wifiConnectionRepository,
      CoroutineDispatcher ioDispatcher) {
    return new DefaultConnectivityRepository(connectivityManager, wifiManager, wifiConnectionRepository, ioDispatcher);
  }
}
