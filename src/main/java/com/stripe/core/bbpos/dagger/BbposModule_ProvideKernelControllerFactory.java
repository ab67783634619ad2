/*
 * Maps the BBPOS-specific KernelController onto the generic hardware KernelController for Dagger.
 * On each get(), the BBPOS controller comes from its Provider and the module turns it into the
 * generic type. A non-null check guards the returned value.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.hardware.emv.KernelController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideKernelControllerFactory implements Factory<KernelController> {
  private final BbposModule module;

  /**
   * Fully qualified because both KernelController types share a simple name. This field holds the
   * com.stripe.core.bbpos.emv type, while the import refers to the com.stripe.core.hardware.emv
   * type.
   */
  private final Provider<com.stripe.core.bbpos.emv.KernelController> bbposKernelControllerProvider;

  public BbposModule_ProvideKernelControllerFactory(BbposModule module,
      Provider<com.stripe.core.bbpos.emv.KernelController> bbposKernelControllerProvider) {
    this.module = module;
    this.bbposKernelControllerProvider = bbposKernelControllerProvider;
  }

  @Override
  public KernelController get() {
    return provideKernelController(module, bbposKernelControllerProvider.get());
  }

  public static BbposModule_ProvideKernelControllerFactory create(BbposModule module,
      Provider<com.stripe.core.bbpos.emv.KernelController> bbposKernelControllerProvider) {
    return new BbposModule_ProvideKernelControllerFactory(module, bbposKernelControllerProvider);
  }

  public static KernelController provideKernelController(BbposModule instance,
      com.stripe.core.bbpos.emv.KernelController bbposKernelController) {
    return Preconditions.checkNotNull(instance.provideKernelController(bbposKernelController));
  }
}
