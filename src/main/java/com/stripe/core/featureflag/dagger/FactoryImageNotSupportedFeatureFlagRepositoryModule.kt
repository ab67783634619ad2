/*
 * Dagger module that builds the FeatureFlagsRepository over SharedPrefs, paired with a helper
 * whose isFactoryImage always returns false.
 */
package com.stripe.core.featureflag.dagger

import com.stripe.core.factoryimage.FactoryImageNotSupportedHelper
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.storage.SharedPrefs
import dagger.Module
import dagger.Provides

@Module(subcomponents = [])
internal class FactoryImageNotSupportedFeatureFlagRepositoryModule {
    /**
     * There is no scope annotation, so each request builds a new repository and a new helper.
     */
    @Provides
    fun provideFactoryNotSupportedFeatureFlagRepository(
        sharedPrefs: SharedPrefs
    ): FeatureFlagsRepository = FeatureFlagsRepository(
        storage = sharedPrefs,
        factoryImageHelper = FactoryImageNotSupportedHelper()
    )
}
