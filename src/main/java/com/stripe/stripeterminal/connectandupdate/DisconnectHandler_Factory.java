/*
 * Supplies DisconnectHandler objects, each wrapping a ReaderController resolved from the stored
 * provider.
 */
package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisconnectHandler_Factory implements Factory<DisconnectHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public DisconnectHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public DisconnectHandler get() {
    // Every call resolves the reader controller anew and constructs a separate DisconnectHandler
    // around it.
    return newInstance(readerControllerProvider.get());
  }

  public static DisconnectHandler_Factory create(
      Provider<ReaderController> readerControllerProvider) {
    return new DisconnectHandler_Factory(readerControllerProvider);
  }

  public static DisconnectHandler newInstance(ReaderController readerController) {
    return new DisconnectHandler(readerController);
  }
}
