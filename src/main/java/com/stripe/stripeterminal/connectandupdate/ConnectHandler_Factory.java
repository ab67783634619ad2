/*
 * Supplies ConnectHandler objects, each built around a ReaderController taken from the stored
 * provider.
 */
package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectHandler_Factory implements Factory<ConnectHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public ConnectHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public ConnectHandler get() {
    // The provider is consulted again on each call, and each call returns a new ConnectHandler.
    return newInstance(readerControllerProvider.get());
  }

  public static ConnectHandler_Factory create(
      Provider<ReaderController> readerControllerProvider) {
    return new ConnectHandler_Factory(readerControllerProvider);
  }

  public static ConnectHandler newInstance(ReaderController readerController) {
    return new ConnectHandler(readerController);
  }
}
