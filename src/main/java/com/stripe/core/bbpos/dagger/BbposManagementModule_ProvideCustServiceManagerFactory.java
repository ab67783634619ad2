/*
 * Obtains a CustServiceManager from BbposManagementModule.provideCustServiceManager, using a
 * Context supplied by the injected provider. get() resolves the context and calls the module each
 * time, and a null result causes a NullPointerException.
 */
package com.stripe.core.bbpos.dagger;

import a.CustServiceManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposManagementModule_ProvideCustServiceManagerFactory implements Factory<CustServiceManager> {
    private final Provider<Context> contextProvider;
    private final BbposManagementModule module;

    public BbposManagementModule_ProvideCustServiceManagerFactory(BbposManagementModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public CustServiceManager get() {
        // The context is resolved per call and the module method runs on every get().
        return provideCustServiceManager(this.module, this.contextProvider.get());
    }

    public static BbposManagementModule_ProvideCustServiceManagerFactory create(BbposManagementModule module, Provider<Context> contextProvider) {
        return new BbposManagementModule_ProvideCustServiceManagerFactory(module, contextProvider);
    }

    public static CustServiceManager provideCustServiceManager(BbposManagementModule instance, Context context) {
        // checkNotNullFromProvides returns the manager as is or throws NullPointerException when
        // the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideCustServiceManager(context));
    }
}
