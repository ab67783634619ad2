/*
 * Builds FeatureFlagsRepository objects for Dagger from providers of its two dependencies. create
 * only wraps the providers, so nothing is resolved until get runs. Each get then pulls a
 * SharedPrefs and a FactoryImageHelper and hands them to newInstance, which calls the constructor.
 */
package com.stripe.core.featureflag;

import com.stripe.core.factoryimage.FactoryImageHelper;
import com.stripe.core.storage.SharedPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureFlagsRepository_Factory implements Factory<FeatureFlagsRepository> {
  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<FactoryImageHelper> factoryImageHelperProvider;

  public FeatureFlagsRepository_Factory(Provider<SharedPrefs> sharedPrefsProvider,
      Provider<FactoryImageHelper> factoryImageHelperProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.factoryImageHelperProvider = factoryImageHelperProvider;
  }

  @Override
  public FeatureFlagsRepository get() {
    // Both providers are read on every get, in constructor-argument order, and this class caches
    // no repository.
    return newInstance(sharedPrefsProvider.get(), factoryImageHelperProvider.get());
  }

  public static FeatureFlagsRepository_Factory create(
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<FactoryImageHelper> factoryImageHelperProvider) {
    return new FeatureFlagsRepository_Factory(sharedPrefsProvider, factoryImageHelperProvider);
  }

  public static FeatureFlagsRepository newInstance(SharedPrefs sharedPrefs,
      FactoryImageHelper factoryImageHelper) {
    // Callers that already hold both dependencies can use this directly and skip the providers.
    return new FeatureFlagsRepository(sharedPrefs, factoryImageHelper);
  }
}
