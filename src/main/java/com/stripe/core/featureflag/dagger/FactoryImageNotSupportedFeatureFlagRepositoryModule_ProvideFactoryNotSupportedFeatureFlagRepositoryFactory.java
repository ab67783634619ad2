/*
 * Supplies the FeatureFlagsRepository that FactoryImageNotSupportedFeatureFlagRepositoryModule
 * builds from SharedPrefs alone, with no FactoryImageHelper. get resolves SharedPrefs from its
 * provider. It passes that, with the module instance held since construction, to the static
 * provide method. That method calls the module and rejects a null result.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.storage.SharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FactoryImageNotSupportedFeatureFlagRepositoryModule_ProvideFactoryNotSupportedFeatureFlagRepositoryFactory implements Factory<FeatureFlagsRepository> {
  /**
   * Kept because the provide method is an instance method, so every get calls it on this same
   * module object.
   */
  private final FactoryImageNotSupportedFeatureFlagRepositoryModule module;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  public FactoryImageNotSupportedFeatureFlagRepositoryModule_ProvideFactoryNotSupportedFeatureFlagRepositoryFactory(
      FactoryImageNotSupportedFeatureFlagRepositoryModule module,
      Provider<SharedPrefs> sharedPrefsProvider) {
    this.module = module;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public FeatureFlagsRepository get() {
    return provideFactoryNotSupportedFeatureFlagRepository(module, sharedPrefsProvider.get());
  }

  public static FactoryImageNotSupportedFeatureFlagRepositoryModule_ProvideFactoryNotSupportedFeatureFlagRepositoryFactory create(
      FactoryImageNotSupportedFeatureFlagRepositoryModule module,
      Provider<SharedPrefs> sharedPrefsProvider) {
    return new FactoryImageNotSupportedFeatureFlagRepositoryModule_ProvideFactoryNotSupportedFeatureFlagRepositoryFactory(module, sharedPrefsProvider);
  }

  public static FeatureFlagsRepository provideFactoryNotSupportedFeatureFlagRepository(
      FactoryImageNotSupportedFeatureFlagRepositoryModule instance, SharedPrefs sharedPrefs) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // repository is never handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideFactoryNotSupportedFeatureFlagRepository(sharedPrefs));
  }
}
