/*
 * Supplies the ReaderUpdateController by passing a BbposReaderUpdateController to
 * BbposManagementModule.provideUpdateController. get() resolves the concrete controller and calls
 * the module method, and a null result makes injection fail.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposManagementModule_ProvideUpdateControllerFactory implements Factory<ReaderUpdateController> {
    private final Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider;
    private final BbposManagementModule module;

    public BbposManagementModule_ProvideUpdateControllerFactory(BbposManagementModule module, Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider) {
        this.module = module;
        this.bbposReaderUpdateControllerProvider = bbposReaderUpdateControllerProvider;
    }

    @Override // javax.inject.Provider
    public ReaderUpdateController get() {
        // Resolves the concrete update controller and calls the module method again on every call.
        return provideUpdateController(this.module, this.bbposReaderUpdateControllerProvider.get());
    }

    public static BbposManagementModule_ProvideUpdateControllerFactory create(BbposManagementModule module, Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider) {
        return new BbposManagementModule_ProvideUpdateControllerFactory(module, bbposReaderUpdateControllerProvider);
    }

    public static ReaderUpdateController provideUpdateController(BbposManagementModule instance, BbposReaderUpdateController bbposReaderUpdateController) {
        // checkNotNullFromProvides throws NullPointerException on a null from the module and
        // otherwise returns the result as is.
        return Preconditions.checkNotNullFromProvides(instance.provideUpdateController(bbposReaderUpdateController));
    }
}
