/*
 * Exposes a ReactiveReaderUpdateListener as the ReaderUpdateListener binding. get() resolves the
 * reactive listener and passes it through the provide method on the static
 * ReaderUpdateModule.INSTANCE, so no module object is stored. A null return from that method
 * becomes a NullPointerException rather than an injected null.
 */
package com.stripe.core.hardware.reactive.dagger;

import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderUpdateModule_ProvideReaderUpdateListenerFactory implements Factory<ReaderUpdateListener> {
  private final Provider<ReactiveReaderUpdateListener> listenerProvider;

  public ReaderUpdateModule_ProvideReaderUpdateListenerFactory(
      Provider<ReactiveReaderUpdateListener> listenerProvider) {
    this.listenerProvider = listenerProvider;
  }

  @Override
  public ReaderUpdateListener get() {
    return provideReaderUpdateListener(listenerProvider.get());
  }

  public static ReaderUpdateModule_ProvideReaderUpdateListenerFactory create(
      Provider<ReactiveReaderUpdateListener> listenerProvider) {
    return new ReaderUpdateModule_ProvideReaderUpdateListenerFactory(listenerProvider);
  }

  public static ReaderUpdateListener provideReaderUpdateListener(
      ReactiveReaderUpdateListener listener) {
    // Because the module is reached through its static INSTANCE, this method can be called without
    // building the factory.
    return Preconditions.checkNotNullFromProvides(ReaderUpdateModule.INSTANCE.provideReaderUpdateListener(listener));
  }
}
