/*
 * Creates BbposReaderUpdateController instances from an OTA device controller, a
 * ReaderUpdateListener and a BbposOtaListener. get() resolves the three providers and forwards
 * them to newInstance, which calls the controller constructor. Each call therefore produces a new
 * controller, and any sharing of the collaborators depends on how their providers are scoped.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.updates.ReaderUpdateListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposReaderUpdateController_Factory implements Factory<BbposReaderUpdateController> {
    private final Provider<BbposDeviceOtaController> otaControllerProvider;
    private final Provider<BbposOtaListener> otaListenerProvider;
    private final Provider<ReaderUpdateListener> readerUpdateListenerProvider;

    /**
     * The parameter order here (OTA controller, update listener, OTA listener) differs from the
     * field declaration order. It mirrors the target constructor, which create, get and
     * newInstance all follow.
     */
    public BbposReaderUpdateController_Factory(Provider<BbposDeviceOtaController> otaControllerProvider, Provider<ReaderUpdateListener> readerUpdateListenerProvider, Provider<BbposOtaListener> otaListenerProvider) {
        this.otaControllerProvider = otaControllerProvider;
        this.readerUpdateListenerProvider = readerUpdateListenerProvider;
        this.otaListenerProvider = otaListenerProvider;
    }

    @Override // javax.inject.Provider
    public BbposReaderUpdateController get() {
        // The three dependencies are resolved in constructor order on every call, with no caching
        // at this level.
        return newInstance(this.otaControllerProvider.get(), this.readerUpdateListenerProvider.get(), this.otaListenerProvider.get());
    }

    public static BbposReaderUpdateController_Factory create(Provider<BbposDeviceOtaController> otaControllerProvider, Provider<ReaderUpdateListener> readerUpdateListenerProvider, Provider<BbposOtaListener> otaListenerProvider) {
        return new BbposReaderUpdateController_Factory(otaControllerProvider, readerUpdateListenerProvider, otaListenerProvider);
    }

    public static BbposReaderUpdateController newInstance(BbposDeviceOtaController otaController, ReaderUpdateListener readerUpdateListener, BbposOtaListener otaListener) {
        return new BbposReaderUpdateController(otaController, readerUpdateListener, otaListener);
    }
}
