package com.stripe.stripeterminal.connectivity;

import android.net.ConnectivityManager;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;

public final class DefaultNetworkConnectivityRepository_Factory implements c_2<DefaultNetworkConnectivityRepository> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<i0_2> dispatcherProvider;

  public DefaultNetworkConnectivityRepository_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<i0_2> dispatcherProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public DefaultNetworkConnectivityRepository get() {
    return newInstance(connectivityManagerProvider.get(), dispatcherProvider.get());
  }

  public static DefaultNetworkConnectivityRepository_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<i0_2> dispatcherProvider) {
    return new DefaultNetworkConnectivityRepository_Factory(connectivityManagerProvider, dispatcherProvider);
  }

  public static DefaultNetworkConnectivityRepository newInstance(
      ConnectivityManager connectivityManager, i0_2 dispatcher) {
    return new DefaultNetworkConnectivityRepository(connectivityManager, dispatcher);
  }
}
