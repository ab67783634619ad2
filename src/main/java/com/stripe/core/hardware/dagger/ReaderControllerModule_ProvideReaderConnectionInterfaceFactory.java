/*
 * Supplies the ReaderConnectionController view of a ReaderController through
 * ReaderControllerModule. get resolves the ReaderController from its provider and passes it to the
 * module's INSTANCE, so this factory stores no module object.
 */
package com.stripe.core.hardware.dagger;

import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderControllerModule_ProvideReaderConnectionInterfaceFactory implements Factory<ReaderConnectionController> {
  private final Provider<ReaderController> readerControllerProvider;

  public ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(
      Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public ReaderConnectionController get() {
    return provideReaderConnectionInterface(readerControllerProvider.get());
  }

  public static ReaderControllerModule_ProvideReaderConnectionInterfaceFactory create(
      Provider<ReaderController> readerControllerProvider) {
    return new ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(readerControllerProvider);
  }

  public static ReaderConnectionController provideReaderConnectionInterface(
      ReaderController readerController) {
    // checkNotNullFromProvides throws a NullPointerException rather than let a null controller out
    // of this provider. Each call asks the module again.
    return Preconditions.checkNotNullFromProvides(ReaderControllerModule.INSTANCE.provideReaderConnectionInterface(readerController));
  }
}
