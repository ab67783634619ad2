/*
 * Supplies a RestClient.BaseUrlProvider for Dagger. get() resolves the EnvironmentProvider and
 * asks MainlandModule.provideServiceUrlProvider to turn it into a base URL provider.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.environment.EnvironmentProvider;
import com.stripe.core.restclient.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainlandModule_ProvideServiceUrlProviderFactory implements Factory<RestClient.BaseUrlProvider> {
  private final MainlandModule module;

  private final Provider<EnvironmentProvider> environmentProvider;

  public MainlandModule_ProvideServiceUrlProviderFactory(MainlandModule module,
      Provider<EnvironmentProvider> environmentProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public RestClient.BaseUrlProvider get() {
    // The environment is resolved on each call, so the module is asked for a base URL provider
    // every time.
    return provideServiceUrlProvider(module, environmentProvider.get());
  }

  public static MainlandModule_ProvideServiceUrlProviderFactory create(MainlandModule module,
      Provider<EnvironmentProvider> environmentProvider) {
    return new MainlandModule_ProvideServiceUrlProviderFactory(module, environmentProvider);
  }

  public static RestClient.BaseUrlProvider provideServiceUrlProvider(MainlandModule instance,
      EnvironmentProvider environment) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideServiceUrlProvider(environment));
  }
}
