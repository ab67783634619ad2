/*
 * Supplies the OfflineListener that OfflineModule.provideOfflineListener returns. The factory
 * needs no other dependency, only the module.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.external.callable.OfflineListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OfflineModule_ProvideOfflineListenerFactory implements Factory<OfflineListener> {
  private final OfflineModule module;

  public OfflineModule_ProvideOfflineListenerFactory(OfflineModule module) {
    this.module = module;
  }

  @Override
  public OfflineListener get() {
    return provideOfflineListener(module);
  }

  public static OfflineModule_ProvideOfflineListenerFactory create(OfflineModule module) {
    return new OfflineModule_ProvideOfflineListenerFactory(module);
  }

  public static OfflineListener provideOfflineListener(OfflineModule instance) {
    // Each get() calls the module method again. A null result becomes a NullPointerException
    // through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideOfflineListener());
  }
}
