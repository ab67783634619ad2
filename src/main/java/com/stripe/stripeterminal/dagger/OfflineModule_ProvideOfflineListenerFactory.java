package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.external.callable.OfflineListener;

import i7.c_2;
import i7.e_2;

public final class OfflineModule_ProvideOfflineListenerFactory implements c_2<OfflineListener> {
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
    return e_2.d(instance.provideOfflineListener());
  }
}
