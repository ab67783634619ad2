package com.stripe.core.hardware.reactive.dagger

import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.updates.ReaderUpdateListener

object ReaderUpdateModule {

    // Exposes the reactive listener under the plain ReaderUpdateListener type.
    fun provideReaderUpdateListener(listener: ReactiveReaderUpdateListener): ReaderUpdateListener {
        return listener
    }

}
