package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.connectivity.NetworkConnectivityRepository;

import i7.c_2;
import i7.e_2;

import javax.inject.Provider;

import kotlinx.coroutines.flow.h_2;

public final class NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory implements c_2<h_2<Boolean>> {
  private final NetworkConnectivityModule module;

  private final Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider;

  public NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory(
      NetworkConnectivityModule module,
      Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider) {
    this.module = module;
    this.networkConnectivityRepositoryProvider = networkConnectivityRepositoryProvider;
  }

  @Override
  public h_2<Boolean> get() {
    return provideNetworkConnectivityFlow(module, networkConnectivityRepositoryProvider.get());
  }

  public static NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory create(
      NetworkConnectivityModule module,
      Provider<NetworkConnectivityRepository> networkConnectivityRepositoryProvider) {
    return new NetworkConnectivityModule_ProvideNetworkConnectivityFlowFactory(module, networkConnectivityRepositoryProvider);
  }

  public static h_2<Boolean> provideNetworkConnectivityFlow(NetworkConnectivityModule instance,
      NetworkConnectivityRepository networkConnectivityRepository) {
    return e_2.d(instance.provideNetworkConnectivityFlow(networkConnectivityRepository));
  }
}
