/*
 * Dagger module whose EnvironmentProvider always returns Environment.Prod.
 */
package com.stripe.core.environment.dagger

import com.stripe.core.environment.Environment
import com.stripe.core.environment.EnvironmentProvider
import dagger.Module
import dagger.Provides

@Module(subcomponents = [])
internal object ProdEnvironmentModule {
    /**
     * There is no scope annotation, so each request gets a new provider, but every one of them
     * yields Prod.
     */
    @Provides
    fun provideProdEnvironmentProvider(): EnvironmentProvider = EnvironmentProvider {
        Environment.Prod
    }
}
