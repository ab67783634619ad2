/*
 * Supplies the ReaderManagementController by passing a BbposReaderManagementController to
 * BbposManagementModule.provideManagementController. get() resolves the concrete controller, the
 * module method turns it into the ReaderManagementController, and a null result is rejected.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderManagementController;
import com.stripe.core.hardware.ReaderManagementController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposManagementModule_ProvideManagementControllerFactory implements Factory<ReaderManagementController> {
    private final Provider<BbposReaderManagementController> bbposReaderManagementControllerProvider;
    private final BbposManagementModule module;

    public BbposManagementModule_ProvideManagementControllerFactory(BbposManagementModule module, Provider<BbposReaderManagementController> bbposReaderManagementControllerProvider) {
        this.module = module;
        this.bbposReaderManagementControllerProvider = bbposReaderManagementControllerProvider;
    }

    @Override // javax.inject.Provider
    public ReaderManagementController get() {
        // The concrete controller is resolved and the module method called on each invocation.
        // This factory keeps no instance.
        return provideManagementController(this.module, this.bbposReaderManagementControllerProvider.get());
    }

    public static BbposManagementModule_ProvideManagementControllerFactory create(BbposManagementModule module, Provider<BbposReaderManagementController> bbposReaderManagementControllerProvider) {
        return new BbposManagementModule_ProvideManagementControllerFactory(module, bbposReaderManagementControllerProvider);
    }

    public static ReaderManagementController provideManagementController(BbposManagementModule instance, BbposReaderManagementController bbposReaderManagementController) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null;
        // otherwise the value is returned unchanged.
        return Preconditions.checkNotNullFromProvides(instance.provideManagementController(bbposReaderManagementController));
    }
}
