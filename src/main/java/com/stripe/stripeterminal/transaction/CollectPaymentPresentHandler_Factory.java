/*
 * Supplies CollectPaymentPresentHandler objects that depend on a ReaderController. create() and
 * the constructor only keep the provider. Nothing is read from it until get(), which fetches a
 * controller and builds a new handler around it each time.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectPaymentPresentHandler_Factory implements Factory<CollectPaymentPresentHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public CollectPaymentPresentHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public CollectPaymentPresentHandler get() {
    return newInstance(readerControllerProvider.get());
  }

  public static CollectPaymentPresentHandler_Factory create(
      Provider<ReaderController> readerControllerProvider) {
    return new CollectPaymentPresentHandler_Factory(readerControllerProvider);
  }

  /**
   * Direct construction path used by get(), and open to callers that hold a ReaderController
   * themselves.
   */
  public static CollectPaymentPresentHandler newInstance(ReaderController readerController) {
    return new CollectPaymentPresentHandler(readerController);
  }
}
