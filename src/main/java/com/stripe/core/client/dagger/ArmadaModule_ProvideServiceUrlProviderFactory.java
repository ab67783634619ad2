/*
 * Supplies the CrpcClient.BaseUrlProvider for the Armada module, derived from an
 * EnvironmentProvider. get resolves the environment provider and provideServiceUrlProvider
 * delegates to ArmadaModule.INSTANCE. The result then passes through
 * Preconditions.checkNotNullFromProvides.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.environment.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArmadaModule_ProvideServiceUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public ArmadaModule_ProvideServiceUrlProviderFactory(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CrpcClient.BaseUrlProvider get() {
    return provideServiceUrlProvider(environmentProvider.get());
  }

  public static ArmadaModule_ProvideServiceUrlProviderFactory create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new ArmadaModule_ProvideServiceUrlProviderFactory(environmentProvider);
  }

  public static CrpcClient.BaseUrlProvider provideServiceUrlProvider(
      EnvironmentProvider environmentProvider) {
    // The Gator and Warden modules have their own BaseUrlProvider factories built from the same
    // EnvironmentProvider type but calling their own module. Changing how Armada derives its URL
    // here leaves theirs untouched.
    return Preconditions.checkNotNullFromProvides(ArmadaModule.INSTANCE.provideServiceUrlProvider(environmentProvider));
  }
}
