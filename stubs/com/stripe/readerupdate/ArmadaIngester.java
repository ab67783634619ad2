// Stand-in for the card-reader SDK's ArmadaIngester: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.readerupdate;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.hardware.Reader;
import javax.inject.Provider;

public class ArmadaIngester {
    private final UpdateClient updateClient;
    private final Provider<Reader> provider;
    private final FeatureFlagsRepository featureFlagsRepository;

    public ArmadaIngester(UpdateClient updateClient, Provider<Reader> provider, FeatureFlagsRepository featureFlagsRepository) {
        this.updateClient = updateClient;
        this.provider = provider;
        this.featureFlagsRepository = featureFlagsRepository;
    }
}
