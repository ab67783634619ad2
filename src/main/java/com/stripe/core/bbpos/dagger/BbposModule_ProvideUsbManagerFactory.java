/*
 * Supplies Android's UsbManager to Dagger by giving the module a Context taken from another
 * Provider. get() resolves the Context and calls module.provideUsbManager. A null UsbManager fails
 * with a NullPointerException.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;
import android.hardware.usb.UsbManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideUsbManagerFactory implements Factory<UsbManager> {
  private final BbposModule module;

  /**
   * The Context is resolved on each get(), not captured at construction.
   */
  private final Provider<Context> contextProvider;

  public BbposModule_ProvideUsbManagerFactory(BbposModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbManager get() {
    return provideUsbManager(module, contextProvider.get());
  }

  public static BbposModule_ProvideUsbManagerFactory create(BbposModule module,
      Provider<Context> contextProvider) {
    return new BbposModule_ProvideUsbManagerFactory(module, contextProvider);
  }

  public static UsbManager provideUsbManager(BbposModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideUsbManager(context));
  }
}
