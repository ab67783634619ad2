/*
 * Supplies the CrpcClient.BaseUrlProvider for the Gator module from an EnvironmentProvider. It
 * follows the same pattern as the Armada and Warden URL factories but delegates to
 * GatorModule.INSTANCE. get resolves the environment provider on every call, and the module's
 * result is passed through Preconditions.checkNotNullFromProvides.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.environment.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GatorModule_ProvideServiceUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public GatorModule_ProvideServiceUrlProviderFactory(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CrpcClient.BaseUrlProvider get() {
    return provideServiceUrlProvider(environmentProvider.get());
  }

  public static GatorModule_ProvideServiceUrlProviderFactory create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new GatorModule_ProvideServiceUrlProviderFactory(environmentProvider);
  }

  /**
   * Static form taking an EnvironmentProvider that is already resolved, for callers that do not
   * hold a Provider.
   */
  public static CrpcClient.BaseUrlProvider provideServiceUrlProvider(
      EnvironmentProvider environmentProvider) {
    return Preconditions.checkNotNullFromProvides(GatorModule.INSTANCE.provideServiceUrlProvider(environmentProvider));
  }
}
