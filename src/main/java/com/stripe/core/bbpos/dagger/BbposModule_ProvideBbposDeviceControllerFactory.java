/*
 * Wraps a BBDeviceController in a BbposDeviceController via
 * BbposModule.provideBbposDeviceController. get() resolves the underlying controller, forwards it
 * to the module method, and rejects a null result.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposDeviceController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideBbposDeviceControllerFactory implements Factory<BbposDeviceController> {
    private final Provider<BBDeviceController> controllerProvider;
    private final BbposModule module;

    public BbposModule_ProvideBbposDeviceControllerFactory(BbposModule module, Provider<BBDeviceController> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    @Override // javax.inject.Provider
    public BbposDeviceController get() {
        // The underlying controller is resolved on every call, with no caching in this factory.
        return provideBbposDeviceController(this.module, this.controllerProvider.get());
    }

    public static BbposModule_ProvideBbposDeviceControllerFactory create(BbposModule module, Provider<BBDeviceController> controllerProvider) {
        return new BbposModule_ProvideBbposDeviceControllerFactory(module, controllerProvider);
    }

    public static BbposDeviceController provideBbposDeviceController(BbposModule instance, BBDeviceController controller) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideBbposDeviceController(controller));
    }
}
