// Stand-in for the card-reader SDK's FeatureFlagModule (Dagger): single flags read off the stored
// reader feature flags.
package com.stripe.core.featureflag.dagger

import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.proto.model.config.ReaderFeatureFlags

class FeatureFlagModule {
    fun providesConnectAndCollectForMPosFeatureFlag(featureFlagsRepository: FeatureFlagsRepository): Boolean =
        featureFlagsRepository.featureFlags.enable_connect_and_collect_mpos

    fun providesEnableMotoTransactionsFeatureFlag(readerFeatureFlags: ReaderFeatureFlags): Boolean =
        readerFeatureFlags.enable_moto_transactions
}
