/*
 * Exposes a ReaderConfigurationUpdateController by handing a
 * BbposReaderConfigurationUpdateController to
 * BbposManagementModule.provideConfigurationUpdateController. Consumers depend only on the
 * ReaderConfigurationUpdateController type. Which object stands behind it is decided by the module
 * method. get() resolves the concrete controller, calls the module, and rejects a null result.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposManagementModule_ProvideConfigurationUpdateControllerFactory implements Factory<ReaderConfigurationUpdateController> {
    /**
     * Supplies the concrete controller that the module method receives. It is resolved anew on
     * each get() call.
     */
    private final Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider;
    private final BbposManagementModule module;

    public BbposManagementModule_ProvideConfigurationUpdateControllerFactory(BbposManagementModule module, Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
        this.module = module;
        this.bbposReaderConfigurationUpdateControllerProvider = bbposReaderConfigurationUpdateControllerProvider;
    }

    @Override // javax.inject.Provider
    public ReaderConfigurationUpdateController get() {
        // No caching here: each call resolves the concrete controller and runs the module method
        // again.
        return provideConfigurationUpdateController(this.module, this.bbposReaderConfigurationUpdateControllerProvider.get());
    }

    public static BbposManagementModule_ProvideConfigurationUpdateControllerFactory create(BbposManagementModule module, Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
        return new BbposManagementModule_ProvideConfigurationUpdateControllerFactory(module, bbposReaderConfigurationUpdateControllerProvider);
    }

    public static ReaderConfigurationUpdateController provideConfigurationUpdateController(BbposManagementModule instance, BbposReaderConfigurationUpdateController bbposReaderConfigurationUpdateController) {
        // If the module method returns null, checkNotNullFromProvides throws NullPointerException,
        // so consumers of the interface never receive null from this factory.
        return Preconditions.checkNotNullFromProvides(instance.provideConfigurationUpdateController(bbposReaderConfigurationUpdateController));
    }
}
