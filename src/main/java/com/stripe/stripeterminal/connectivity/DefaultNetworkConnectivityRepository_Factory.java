/*
 * Builds DefaultNetworkConnectivityRepository objects for Dagger. get() takes a
 * ConnectivityManager and a CoroutineDispatcher from the two stored providers and passes them to
 * newInstance, which calls the constructor directly.
 */
package com.stripe.stripeterminal.connectivity;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultNetworkConnectivityRepository_Factory implements Factory<DefaultNetworkConnectivityRepository> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public DefaultNetworkConnectivityRepository_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public DefaultNetworkConnectivityRepository get() {
    // Both providers are asked on every call, and each call builds a new repository. This factory
    // keeps no instance between calls, so any sharing has to come from the providers or from
    // whatever wraps this factory.
    return newInstance(connectivityManagerProvider.get(), dispatcherProvider.get());
  }

  public static DefaultNetworkConnectivityRepository_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DefaultNetworkConnectivityRepository_Factory(connectivityManagerProvider, dispatcherProvider);
  }

  /**
   * Kept static so the repository can be built without a factory instance. The arguments are taken
   * in constructor order.
   */
  public static DefaultNetworkConnectivityRepository newInstance(
      ConnectivityManager connectivityManager, CoroutineDispatcher dispatcher) {
    return new DefaultNetworkConnectivityRepository(connectivityManager, dispatcher);
  }
}
