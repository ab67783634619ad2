/*
 * Supplies CollectHandler objects built around a ReaderController. The factory stores a Provider
 * rather than a controller, and get() asks that provider on every call. Each handler is therefore
 * new, while its controller is whatever the provider returns at that moment.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectHandler_Factory implements Factory<CollectHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public CollectHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public CollectHandler get() {
    return newInstance(readerControllerProvider.get());
  }

  public static CollectHandler_Factory create(Provider<ReaderController> readerControllerProvider) {
    return new CollectHandler_Factory(readerControllerProvider);
  }

  /**
   * Skips the provider when a ReaderController is already at hand.
   */
  public static CollectHandler newInstance(ReaderController readerController) {
    return new CollectHandler(readerController);
  }
}
