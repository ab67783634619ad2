/*
 * Supplies the BBDeviceController used for reader management by delegating to
 * BbposManagementModule.provideBBDeviceManagementController. get() resolves a Context and a
 * BbposManagementListener, and the static helper calls the module method with them. The result
 * must not be null.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposManagementListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposManagementModule_ProvideBBDeviceManagementControllerFactory implements Factory<BBDeviceController> {
    private final Provider<Context> contextProvider;
    private final Provider<BbposManagementListener> listenerProvider;
    private final BbposManagementModule module;

    public BbposManagementModule_ProvideBBDeviceManagementControllerFactory(BbposManagementModule module, Provider<Context> contextProvider, Provider<BbposManagementListener> listenerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override // javax.inject.Provider
    public BBDeviceController get() {
        // Both dependencies are resolved on every call, and the module method is invoked again
        // each time.
        return provideBBDeviceManagementController(this.module, this.contextProvider.get(), this.listenerProvider.get());
    }

    public static BbposManagementModule_ProvideBBDeviceManagementControllerFactory create(BbposManagementModule module, Provider<Context> contextProvider, Provider<BbposManagementListener> listenerProvider) {
        return new BbposManagementModule_ProvideBBDeviceManagementControllerFactory(module, contextProvider, listenerProvider);
    }

    public static BBDeviceController provideBBDeviceManagementController(BbposManagementModule instance, Context context, BbposManagementListener listener) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null;
        // otherwise it returns the value unchanged. A null result is therefore a failure at
        // injection time rather than later.
        return Preconditions.checkNotNullFromProvides(instance.provideBBDeviceManagementController(context, listener));
    }
}
