/*
 * Supplies a Boolean for the connect-and-collect mPOS flag by asking FeatureFlagModule to compute
 * it from a FeatureFlagsRepository. get resolves the repository through its provider on every
 * call. It passes the repository, with the stored module, to the static helper, so the module
 * method runs each time and the result is not cached here.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.core.featureflag.FeatureFlagsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureFlagModule_ProvidesConnectAndCollectForMPosFeatureFlagFactory implements Factory<Boolean> {
  private final FeatureFlagModule module;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  public FeatureFlagModule_ProvidesConnectAndCollectForMPosFeatureFlagFactory(
      FeatureFlagModule module,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    this.module = module;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
  }

  @Override
  public Boolean get() {
    // The helper's primitive boolean is autoboxed into Boolean to fit Factory<Boolean>. No null
    // check is needed because a primitive cannot be null.
    return providesConnectAndCollectForMPosFeatureFlag(module, featureFlagsRepositoryProvider.get());
  }

  public static FeatureFlagModule_ProvidesConnectAndCollectForMPosFeatureFlagFactory create(
      FeatureFlagModule module,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    return new FeatureFlagModule_ProvidesConnectAndCollectForMPosFeatureFlagFactory(module, featureFlagsRepositoryProvider);
  }

  public static boolean providesConnectAndCollectForMPosFeatureFlag(FeatureFlagModule instance,
      FeatureFlagsRepository featureFlagsRepository) {
    return instance.providesConnectAndCollectForMPosFeatureFlag(featureFlagsRepository);
  }
}
