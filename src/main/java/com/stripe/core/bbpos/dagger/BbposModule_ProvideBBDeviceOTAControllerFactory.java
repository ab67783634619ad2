/*
 * Produces a BBDeviceOTAController through BbposModule.provideBBDeviceOTAController. It takes a
 * Context, a BbposOtaListener and an existing BBDeviceController. get() resolves all three in the
 * module method's parameter order and passes them on. A null result from the module stops
 * injection with a NullPointerException.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.stripe.core.bbpos.BbposOtaListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideBBDeviceOTAControllerFactory implements Factory<BBDeviceOTAController> {
    /**
     * The OTA controller needs a device controller from this provider, which get() resolves last,
     * after the context and listener.
     */
    private final Provider<BBDeviceController> controllerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<BbposOtaListener> listenerProvider;
    private final BbposModule module;

    public BbposModule_ProvideBBDeviceOTAControllerFactory(BbposModule module, Provider<Context> contextProvider, Provider<BbposOtaListener> listenerProvider, Provider<BBDeviceController> controllerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
        this.controllerProvider = controllerProvider;
    }

    @Override // javax.inject.Provider
    public BBDeviceOTAController get() {
        // Order here is context, listener, controller, matching the module method; the constructor
        // and create use the same order.
        return provideBBDeviceOTAController(this.module, this.contextProvider.get(), this.listenerProvider.get(), this.controllerProvider.get());
    }

    public static BbposModule_ProvideBBDeviceOTAControllerFactory create(BbposModule module, Provider<Context> contextProvider, Provider<BbposOtaListener> listenerProvider, Provider<BBDeviceController> controllerProvider) {
        return new BbposModule_ProvideBBDeviceOTAControllerFactory(module, contextProvider, listenerProvider, controllerProvider);
    }

    public static BBDeviceOTAController provideBBDeviceOTAController(BbposModule instance, Context context, BbposOtaListener listener, BBDeviceController controller) {
        // checkNotNullFromProvides returns the OTA controller unchanged or throws
        // NullPointerException when the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideBBDeviceOTAController(context, listener, controller));
    }
}
