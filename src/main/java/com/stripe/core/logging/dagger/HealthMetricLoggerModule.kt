/*
 * Dagger module that supplies a HealthMetricListenersProvider whose lambda returns an empty list
 * on every call.
 */
package com.stripe.core.logging.dagger

import com.stripe.core.logging.HealthMetricListenersProvider
import dagger.Module
import dagger.Provides

@Module
object HealthMetricLoggerModule {

    @Provides
    fun provideHealthMetricListenersProvider(): HealthMetricListenersProvider {
        return HealthMetricListenersProvider {
            emptyList()
        }
    }
}
