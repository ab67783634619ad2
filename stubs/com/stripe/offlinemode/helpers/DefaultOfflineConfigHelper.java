// Stand-in for the card-reader SDK's DefaultOfflineConfigHelper: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.offlinemode.helpers;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.transaction.SettingsRepository;
import javax.inject.Provider;

public class DefaultOfflineConfigHelper implements OfflineConfigHelper {
    private final FeatureFlagsRepository featureFlagRepository;
    private final SettingsRepository settingsRepository;

    public DefaultOfflineConfigHelper(FeatureFlagsRepository featureFlagRepository, SettingsRepository settingsRepository) {
        this.featureFlagRepository = featureFlagRepository;
        this.settingsRepository = settingsRepository;
    }
}
