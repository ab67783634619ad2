package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.ReaderController;

import i7.c_2;

import javax.inject.Provider;

public final class SessionHandler_Factory implements c_2<SessionHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public SessionHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public SessionHandler get() {
    return newInstance(readerControllerProvider.get());
  }

  public static SessionHandler_Factory create(
      Provider<ReaderController> readerControllerProvider) {
    return new SessionHandler_Factory(readerControllerProvider);
  }

  public static SessionHandler newInstance(ReaderController readerController) {
    return new SessionHandler(readerController);
  }
}
