/*
 * Produces DefaultOfflineConfigHelper objects from a FeatureFlagsRepository provider and a
 * SettingsRepository provider, which are stored at construction and resolved only when get() is
 * called.
 */
package com.stripe.offlinemode.helpers;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.transaction.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultOfflineConfigHelper_Factory implements Factory<DefaultOfflineConfigHelper> {
  private final Provider<FeatureFlagsRepository> featureFlagRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public DefaultOfflineConfigHelper_Factory(
      Provider<FeatureFlagsRepository> featureFlagRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.featureFlagRepositoryProvider = featureFlagRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DefaultOfflineConfigHelper get() {
    // Resolves the feature-flag repository provider before the settings repository provider and
    // returns a new helper each time, with nothing cached here.
    return newInstance(featureFlagRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static DefaultOfflineConfigHelper_Factory create(
      Provider<FeatureFlagsRepository> featureFlagRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Static form of the constructor that stores both providers unchanged.
    return new DefaultOfflineConfigHelper_Factory(featureFlagRepositoryProvider, settingsRepositoryProvider);
  }

  public static DefaultOfflineConfigHelper newInstance(
      FeatureFlagsRepository featureFlagRepository, SettingsRepository settingsRepository) {
    // Constructs the helper directly from already-resolved repositories, skipping the providers.
    return new DefaultOfflineConfigHelper(featureFlagRepository, settingsRepository);
  }
}
