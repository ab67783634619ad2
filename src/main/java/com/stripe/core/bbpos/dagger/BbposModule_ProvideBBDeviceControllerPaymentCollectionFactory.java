/*
 * Builds a BBDeviceController for payment collection through
 * BbposModule.provideBBDeviceControllerPaymentCollection. It pairs a Context with a
 * BbposPaymentCollectionListener rather than the transaction listener. get() resolves both, calls
 * the module method, and rejects a null result.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposPaymentCollectionListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory implements Factory<BBDeviceController> {
    private final Provider<Context> contextProvider;
    private final Provider<BbposPaymentCollectionListener> listenerProvider;
    private final BbposModule module;

    public BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory(BbposModule module, Provider<Context> contextProvider, Provider<BbposPaymentCollectionListener> listenerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override // javax.inject.Provider
    public BBDeviceController get() {
        // Both providers are resolved on each call, and the module method runs again each time.
        return provideBBDeviceControllerPaymentCollection(this.module, this.contextProvider.get(), this.listenerProvider.get());
    }

    public static BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory create(BbposModule module, Provider<Context> contextProvider, Provider<BbposPaymentCollectionListener> listenerProvider) {
        return new BbposModule_ProvideBBDeviceControllerPaymentCollectionFactory(module, contextProvider, listenerProvider);
    }

    public static BBDeviceController provideBBDeviceControllerPaymentCollection(BbposModule instance, Context context, BbposPaymentCollectionListener listener) {
        // The listener type is the only difference from the transaction-listener variant. A null
        // return still makes checkNotNullFromProvides throw NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideBBDeviceControllerPaymentCollection(context, listener));
    }
}
