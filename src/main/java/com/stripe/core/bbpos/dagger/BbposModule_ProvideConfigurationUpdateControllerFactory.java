/*
 * Binds the ReaderConfigurationUpdateController interface to a BBPOS implementation for Dagger.
 * get() pulls a BbposReaderConfigurationUpdateController from its Provider and hands it to the
 * module's provide method. The result is returned once Dagger's Preconditions.checkNotNull
 * confirms it is non-null.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideConfigurationUpdateControllerFactory implements Factory<ReaderConfigurationUpdateController> {
  private final BbposModule module;

  /**
   * Resolved inside get() rather than in the constructor, so building this factory does not create
   * the controller.
   */
  private final Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider;

  public BbposModule_ProvideConfigurationUpdateControllerFactory(BbposModule module,
      Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
    this.module = module;
    this.bbposReaderConfigurationUpdateControllerProvider = bbposReaderConfigurationUpdateControllerProvider;
  }

  @Override
  public ReaderConfigurationUpdateController get() {
    return provideConfigurationUpdateController(module, bbposReaderConfigurationUpdateControllerProvider.get());
  }

  public static BbposModule_ProvideConfigurationUpdateControllerFactory create(BbposModule module,
      Provider<BbposReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
    return new BbposModule_ProvideConfigurationUpdateControllerFactory(module, bbposReaderConfigurationUpdateControllerProvider);
  }

  public static ReaderConfigurationUpdateController provideConfigurationUpdateController(
      BbposModule instance,
      BbposReaderConfigurationUpdateController bbposReaderConfigurationUpdateController) {
    // checkNotNull throws a NullPointerException if the module returns null, so the failure
    // happens here rather than a null reaching injected code.
    return Preconditions.checkNotNull(instance.provideConfigurationUpdateController(bbposReaderConfigurationUpdateController));
  }
}
