/*
 * Supplies the ReaderInfoController view of a ReaderController. get resolves the controller from
 * its single provider, and the static helper passes it to ReaderControllerModule.INSTANCE.
 */
package com.stripe.core.hardware.dagger;

import com.stripe.core.hardware.ReaderController;
import com.stripe.core.hardware.ReaderInfoController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderControllerModule_ProvideReaderInfoInterfaceFactory implements Factory<ReaderInfoController> {
  private final Provider<ReaderController> readerControllerProvider;

  public ReaderControllerModule_ProvideReaderInfoInterfaceFactory(
      Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public ReaderInfoController get() {
    return provideReaderInfoInterface(readerControllerProvider.get());
  }

  public static ReaderControllerModule_ProvideReaderInfoInterfaceFactory create(
      Provider<ReaderController> readerControllerProvider) {
    return new ReaderControllerModule_ProvideReaderInfoInterfaceFactory(readerControllerProvider);
  }

  public static ReaderInfoController provideReaderInfoInterface(ReaderController readerController) {
    // A null from the module makes checkNotNullFromProvides throw NullPointerException. Each get
    // asks the module again, so no controller is cached here.
    return Preconditions.checkNotNullFromProvides(ReaderControllerModule.INSTANCE.provideReaderInfoInterface(readerController));
  }
}
