/*
 * Wraps a BBDeviceController in a BbposDeviceController by calling
 * BbposManagementModule.provideBbposDeviceController. get() resolves the underlying controller and
 * forwards it to the module method, and a null result is rejected.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposDeviceController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposManagementModule_ProvideBbposDeviceControllerFactory implements Factory<BbposDeviceController> {
    private final Provider<BBDeviceController> controllerProvider;
    private final BbposManagementModule module;

    public BbposManagementModule_ProvideBbposDeviceControllerFactory(BbposManagementModule module, Provider<BBDeviceController> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    @Override // javax.inject.Provider
    public BbposDeviceController get() {
        // The underlying BBDeviceController is resolved on each call, so sharing depends on that
        // provider's scope.
        return provideBbposDeviceController(this.module, this.controllerProvider.get());
    }

    public static BbposManagementModule_ProvideBbposDeviceControllerFactory create(BbposManagementModule module, Provider<BBDeviceController> controllerProvider) {
        return new BbposManagementModule_ProvideBbposDeviceControllerFactory(module, controllerProvider);
    }

    public static BbposDeviceController provideBbposDeviceController(BbposManagementModule instance, BBDeviceController controller) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideBbposDeviceController(controller));
    }
}
