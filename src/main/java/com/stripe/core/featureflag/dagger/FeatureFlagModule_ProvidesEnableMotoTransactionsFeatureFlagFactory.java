/*
 * Supplies a Boolean for the MOTO transactions flag, which FeatureFlagModule derives from a
 * ReaderFeatureFlags value rather than from the repository. Each get resolves ReaderFeatureFlags
 * from its provider and hands it, with the stored module, to the static helper. The flag is
 * therefore computed from whatever ReaderFeatureFlags the provider returns at that moment.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.proto.model.config.ReaderFeatureFlags;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureFlagModule_ProvidesEnableMotoTransactionsFeatureFlagFactory implements Factory<Boolean> {
  private final FeatureFlagModule module;

  private final Provider<ReaderFeatureFlags> readerFeatureFlagsProvider;

  public FeatureFlagModule_ProvidesEnableMotoTransactionsFeatureFlagFactory(
      FeatureFlagModule module,
      Provider<ReaderFeatureFlags> readerFeatureFlagsProvider) {
    this.module = module;
    this.readerFeatureFlagsProvider = readerFeatureFlagsProvider;
  }

  @Override
  public Boolean get() {
    return providesEnableMotoTransactionsFeatureFlag(module, readerFeatureFlagsProvider.get());
  }

  public static FeatureFlagModule_ProvidesEnableMotoTransactionsFeatureFlagFactory create(
      FeatureFlagModule module, Provider<ReaderFeatureFlags> readerFeatureFlagsProvider) {
    return new FeatureFlagModule_ProvidesEnableMotoTransactionsFeatureFlagFactory(module, readerFeatureFlagsProvider);
  }

  public static boolean providesEnableMotoTransactionsFeatureFlag(FeatureFlagModule instance,
      ReaderFeatureFlags readerFeatureFlags) {
    // Returns a primitive boolean, so unlike object-returning provide methods there is no null
    // check; get boxes it into Boolean.
    return instance.providesEnableMotoTransactionsFeatureFlag(readerFeatureFlags);
  }
}
