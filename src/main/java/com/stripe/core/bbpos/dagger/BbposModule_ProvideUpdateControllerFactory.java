/*
 * Binds ReaderUpdateController to a BbposReaderUpdateController for Dagger. The factory holds the
 * module and a provider for the concrete controller. get() resolves that controller, passes it to
 * module.provideUpdateController, and returns the result after a non-null check.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideUpdateControllerFactory implements Factory<ReaderUpdateController> {
  private final BbposModule module;

  private final Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider;

  public BbposModule_ProvideUpdateControllerFactory(BbposModule module,
      Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider) {
    this.module = module;
    this.bbposReaderUpdateControllerProvider = bbposReaderUpdateControllerProvider;
  }

  @Override
  public ReaderUpdateController get() {
    return provideUpdateController(module, bbposReaderUpdateControllerProvider.get());
  }

  public static BbposModule_ProvideUpdateControllerFactory create(BbposModule module,
      Provider<BbposReaderUpdateController> bbposReaderUpdateControllerProvider) {
    return new BbposModule_ProvideUpdateControllerFactory(module, bbposReaderUpdateControllerProvider);
  }

  /**
   * Static entry point usable without a factory instance. get() is this method called with the
   * stored module and a freshly resolved controller.
   */
  public static ReaderUpdateController provideUpdateController(BbposModule instance,
      BbposReaderUpdateController bbposReaderUpdateController) {
    return Preconditions.checkNotNull(instance.provideUpdateController(bbposReaderUpdateController));
  }
}
