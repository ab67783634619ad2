/*
 * Dagger module that supplies ActiveReaderConfigRepository wherever an ActiveReaderConfigListener
 * is injected.
 */
package com.stripe.core.device.dagger

import com.stripe.core.device.ActiveReaderConfigListener
import com.stripe.core.device.ActiveReaderConfigRepository
import dagger.Binds
import dagger.Module

@Module
interface ActiveReaderConfigModule {
    @Binds
    fun bindsActiveReaderConfigListener(
        activeReaderConfigRepository: ActiveReaderConfigRepository
    ): ActiveReaderConfigListener
}
