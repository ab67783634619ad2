/*
 * Builds the BBDeviceController for transactions through BbposModule.provideBBDeviceController. It
 * combines a Context with a BbposTransactionListener. get() resolves both providers, calls the
 * module method, and rejects a null result.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposTransactionListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideBBDeviceControllerFactory implements Factory<BBDeviceController> {
    private final Provider<Context> contextProvider;
    private final Provider<BbposTransactionListener> listenerProvider;
    private final BbposModule module;

    public BbposModule_ProvideBBDeviceControllerFactory(BbposModule module, Provider<Context> contextProvider, Provider<BbposTransactionListener> listenerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override // javax.inject.Provider
    public BBDeviceController get() {
        // The transaction listener is resolved here and handed to the module method, so it exists
        // before the device controller is returned.
        return provideBBDeviceController(this.module, this.contextProvider.get(), this.listenerProvider.get());
    }

    public static BbposModule_ProvideBBDeviceControllerFactory create(BbposModule module, Provider<Context> contextProvider, Provider<BbposTransactionListener> listenerProvider) {
        return new BbposModule_ProvideBBDeviceControllerFactory(module, contextProvider, listenerProvider);
    }

    public static BBDeviceController provideBBDeviceController(BbposModule instance, Context context, BbposTransactionListener listener) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideBBDeviceController(context, listener));
    }
}
