/*
 * Supplies a Boolean network-availability value for Dagger. It asks
 * NetworkConnectivityModule.providesIsNetworkAvailable, passing the repository from its provider.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.connectivity.NetworkConnectivityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkConnectivityModule_ProvidesIsNetworkAvailableFactory implements Factory<Boolean> {
  private final NetworkConnectivityModule module;

  private final Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider;

  public NetworkConnectivityModule_ProvidesIsNetworkAvailableFactory(
      NetworkConnectivityModule module,
      Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider) {
    this.module = module;
    this.networkConnectivityRepositoryProvider = networkConnectivityRepositoryProvider;
  }

  @Override
  public Boolean get() {
    // The value is computed when get() runs and is not refreshed afterwards. A caller holding the
    // Boolean sees a snapshot, and a later call reads the repository again.
    return providesIsNetworkAvailable(module, networkConnectivityRepositoryProvider.get());
  }

  public static NetworkConnectivityModule_ProvidesIsNetworkAvailableFactory create(
      NetworkConnectivityModule module,
      Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider) {
    return new NetworkConnectivityModule_ProvidesIsNetworkAvailableFactory(module, networkConnectivityRepositoryProvider);
  }

  /**
   * The module returns a primitive boolean, so there is no null check here. get() boxes the result
   * into a Boolean.
   */
  public static boolean providesIsNetworkAvailable(NetworkConnectivityModule instance,
      NetworkConnectivityRepository networkConnectivityRepository) {
    return instance.providesIsNetworkAvailable(networkConnectivityRepository);
  }
}
