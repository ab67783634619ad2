package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.environment.EnvironmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the CrpcClient.BaseUrlProvider for the Warden module from an EnvironmentProvider,
 * resolving it on each get and passing the module's result through
 * Preconditions.checkNotNullFromProvides.
 */
public final class WardenModule_ProvideWireServiceUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
  private final Provider<EnvironmentProvider> environmentProvider;

  public WardenModule_ProvideWireServiceUrlProviderFactory(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CrpcClient.BaseUrlProvider get() {
    return provideWireServiceUrlProvider(environmentProvider.get());
  }

  public static WardenModule_ProvideWireServiceUrlProviderFactory create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new WardenModule_ProvideWireServiceUrlProviderFactory(environmentProvider);
  }

  /**
   * Unlike the Armada and Gator URL factories, which call provideServiceUrlProvider, this one
   * calls WardenModule's provideWireServiceUrlProvider. The method name must stay in step with
   * that module.
   */
  public static CrpcClient.BaseUrlProvider provideWireServiceUrlProvider(
      EnvironmentProvider environmentProvider) {
    return Preconditions.checkNotNullFromProvides(WardenModule.INSTANCE.provideWireServiceUrlProvider(environmentProvider));
  }
}
