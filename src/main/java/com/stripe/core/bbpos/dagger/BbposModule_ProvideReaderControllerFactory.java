/*
 * Provides the ReaderController interface to Dagger, backed by a BbposReaderController. get()
 * resolves the concrete controller through its Provider and hands it to
 * module.provideReaderController. If the module returns null, the call throws instead of injecting
 * null.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderController;
import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideReaderControllerFactory implements Factory<ReaderController> {
  private final BbposModule module;

  private final Provider<BbposReaderController> bbposReaderControllerProvider;

  public BbposModule_ProvideReaderControllerFactory(BbposModule module,
      Provider<BbposReaderController> bbposReaderControllerProvider) {
    this.module = module;
    this.bbposReaderControllerProvider = bbposReaderControllerProvider;
  }

  @Override
  public ReaderController get() {
    // The provider is consulted on every call, so any reuse of one controller comes from the
    // binding behind that provider, not from this factory.
    return provideReaderController(module, bbposReaderControllerProvider.get());
  }

  public static BbposModule_ProvideReaderControllerFactory create(BbposModule module,
      Provider<BbposReaderController> bbposReaderControllerProvider) {
    return new BbposModule_ProvideReaderControllerFactory(module, bbposReaderControllerProvider);
  }

  public static ReaderController provideReaderController(BbposModule instance,
      BbposReaderController bbposReaderController) {
    return Preconditions.checkNotNull(instance.provideReaderController(bbposReaderController));
  }
}
