/*
 * Supplies the NetworkConnectivityRepository interface for Dagger from a
 * DefaultNetworkConnectivityRepository. get() resolves the concrete repository from its provider
 * and passes it through NetworkConnectivityModule.providesNetworkConnectivityRepository. The
 * result is checked for null before it is returned.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.connectivity.DefaultNetworkConnectivityRepository;
import com.stripe.stripeterminal.connectivity.NetworkConnectivityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkConnectivityModule_ProvidesNetworkConnectivityRepositoryFactory implements Factory<NetworkConnectivityRepository> {
  private final NetworkConnectivityModule module;

  /**
   * Provider of the concrete repository. A DefaultNetworkConnectivityRepository_Factory can fill
   * this role, because it implements Factory for that type.
   */
  private final Provider<DefaultNetworkConnectivityRepository> defaultNetworkConnectivityRepositoryProvider;

  public NetworkConnectivityModule_ProvidesNetworkConnectivityRepositoryFactory(
      NetworkConnectivityModule module,
      Provider<DefaultNetworkConnectivityRepository> defaultNetworkConnectivityRepositoryProvider) {
    this.module = module;
    this.defaultNetworkConnectivityRepositoryProvider = defaultNetworkConnectivityRepositoryProvider;
  }

  @Override
  public NetworkConnectivityRepository get() {
    // The concrete repository is requested from the provider on each call. This factory keeps no
    // instance between calls.
    return providesNetworkConnectivityRepository(module, defaultNetworkConnectivityRepositoryProvider.get());
  }

  public static NetworkConnectivityModule_ProvidesNetworkConnectivityRepositoryFactory create(
      NetworkConnectivityModule module,
      Provider<DefaultNetworkConnectivityRepository> defaultNetworkConnectivityRepositoryProvider) {
    return new NetworkConnectivityModule_ProvidesNetworkConnectivityRepositoryFactory(module, defaultNetworkConnectivityRepositoryProvider);
  }

  public static NetworkConnectivityRepository providesNetworkConnectivityRepository(
      NetworkConnectivityModule instance,
      DefaultNetworkConnectivityRepository defaultNetworkConnectivityRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesNetworkConnectivityRepository(defaultNetworkConnectivityRepository));
  }
}
