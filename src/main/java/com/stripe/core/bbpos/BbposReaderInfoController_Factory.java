/*
 * Builds a BbposReaderInfoController for Dagger. get() pulls a BbposDeviceController from the
 * stored provider and passes it to newInstance, so each call constructs a new controller around
 * whatever device controller that provider returns.
 */
package com.stripe.core.bbpos;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposReaderInfoController_Factory implements Factory<BbposReaderInfoController> {
    private final Provider<BbposDeviceController> deviceControllerProvider;

    public BbposReaderInfoController_Factory(Provider<BbposDeviceController> deviceControllerProvider) {
        this.deviceControllerProvider = deviceControllerProvider;
    }

    @Override // javax.inject.Provider
    public BbposReaderInfoController get() {
        // The device controller is resolved at call time, not when the factory is built. The
        // provider's own scoping decides whether successive controllers share one device
        // controller.
        return newInstance(this.deviceControllerProvider.get());
    }

    public static BbposReaderInfoController_Factory create(Provider<BbposDeviceController> deviceControllerProvider) {
        return new BbposReaderInfoController_Factory(deviceControllerProvider);
    }

    public static BbposReaderInfoController newInstance(BbposDeviceController deviceController) {
        return new BbposReaderInfoController(deviceController);
    }
}
