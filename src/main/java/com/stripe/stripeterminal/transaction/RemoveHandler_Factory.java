/*
 * Supplies RemoveHandler objects that wrap a ReaderController. The stored Provider is asked for a
 * controller on each get() call, never earlier. Each call therefore returns a newly constructed
 * RemoveHandler, whose controller is whatever the provider returns then.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.ReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveHandler_Factory implements Factory<RemoveHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public RemoveHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public RemoveHandler get() {
    return newInstance(readerControllerProvider.get());
  }

  public static RemoveHandler_Factory create(Provider<ReaderController> readerControllerProvider) {
    return new RemoveHandler_Factory(readerControllerProvider);
  }

  public static RemoveHandler newInstance(ReaderController readerController) {
    return new RemoveHandler(readerController);
  }
}
