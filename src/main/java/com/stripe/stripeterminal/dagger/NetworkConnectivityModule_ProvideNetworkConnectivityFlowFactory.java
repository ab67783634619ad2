/*
 * Supplies a kotlinx.coroutines Flow<Boolean> for Dagger by passing the
 * NetworkConnectivityRepository from its provider to
 * NetworkConnectivityModule.provideNetworkConnectivityFlow. The repository is resolved on every
 * get(), and the module's result is checked for null before it is returned.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.connectivity.NetworkConnectivityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.flow.Flow;

public final class NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory implements Factory<Flow<Boolean>> {
  private final NetworkConnectivityModule module;

  private final Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider;

  public NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory(
      NetworkConnectivityModule module,
      Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider) {
    this.module = module;
    this.networkConnectivityRepositoryProvider = networkConnectivityRepositoryProvider;
  }

  @Override
  public Flow<Boolean> get() {
    // Whether the repository and the flow are shared across calls depends on the provider and the
    // module method. This factory caches neither.
    return provideNetworkConnectivityFlow(module, networkConnectivityRepositoryProvider.get());
  }

  public static NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory create(
      NetworkConnectivityModule module,
      Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider) {
    return new NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory(module, networkConnectivityRepositoryProvider);
  }

  public static Flow<Boolean> provideNetworkConnectivityFlow(NetworkConnectivityModule instance,
      NetworkConnectivityRepository networkConnectivityRepository) {
    // If the module returns a null Flow, a NullPointerException is raised here rather than
    // reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkConnectivityFlow(networkConnectivityRepository));
  }
}
