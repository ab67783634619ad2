/*
 * Builds ArmadaIngester objects for Dagger from three providers that are stored when the factory
 * is made. get() resolves the UpdateClient and FeatureFlagsRepository providers on every call. It
 * hands the Reader provider over unresolved, so the ingester decides when to fetch a Reader.
 * create() and newInstance() are static entry points that build the factory and the ingester
 * directly.
 */
package com.stripe.readerupdate;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.hardware.Reader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArmadaIngester_Factory implements Factory<ArmadaIngester> {
    private final Provider<UpdateClient> updateClientProvider;
    private final Provider<Reader> readerProvider;
    private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

    public ArmadaIngester_Factory(Provider<UpdateClient> updateClientProvider, Provider<Reader> provider, Provider<FeatureFlagsRepository> provider2) {
        this.updateClientProvider = updateClientProvider;
        this.readerProvider = provider;
        this.featureFlagsRepositoryProvider = provider2;
    }

    @Override
    public ArmadaIngester get() {
        // Each call asks the providers again, so whether two ingesters share a client depends on
        // how those providers are scoped.
        return newInstance(this.updateClientProvider.get(), this.readerProvider, this.featureFlagsRepositoryProvider.get());
    }

    public static ArmadaIngester_Factory create(Provider<UpdateClient> provider, Provider<Reader> provider2, Provider<FeatureFlagsRepository> provider3) {
        return new ArmadaIngester_Factory(provider, provider2, provider3);
    }

    public static ArmadaIngester newInstance(UpdateClient updateClient, Provider<Reader> provider, FeatureFlagsRepository featureFlagsRepository) {
        return new ArmadaIngester(updateClient, provider, featureFlagsRepository);
    }
}
