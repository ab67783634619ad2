/*
 * Supplies SessionHandler objects, each built around a ReaderController. The factory keeps only
 * the Provider. get() reads it once per call and forwards the controller to newInstance, which
 * constructs a new SessionHandler, so no handler is cached here.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionHandler_Factory implements Factory<SessionHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public SessionHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public SessionHandler get() {
    return newInstance(readerControllerProvider.get());
  }

  public static SessionHandler_Factory create(Provider<ReaderController> readerControllerProvider) {
    return new SessionHandler_Factory(readerControllerProvider);
  }

  public static SessionHandler newInstance(ReaderController readerController) {
    return new SessionHandler(readerController);
  }
}
