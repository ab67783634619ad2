/*
 * Creates ReaderInfoHandler objects, each wrapping a ReaderController that is looked up from the
 * stored provider on every request.
 */
package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderInfoHandler_Factory implements Factory<ReaderInfoHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public ReaderInfoHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public ReaderInfoHandler get() {
    // Each call returns a distinct ReaderInfoHandler. Whether handlers share one reader controller
    // depends on the provider.
    return newInstance(readerControllerProvider.get());
  }

  public static ReaderInfoHandler_Factory create(
      Provider<ReaderController> readerControllerProvider) {
    return new ReaderInfoHandler_Factory(readerControllerProvider);
  }

  public static ReaderInfoHandler newInstance(ReaderController readerController) {
    return new ReaderInfoHandler(readerController);
  }
}
