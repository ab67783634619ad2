/*
 * Supplies a BluetoothAdapter to Dagger through the module held since construction. get() and the
 * static provideBluetoothAdapter both end in module.provideBluetoothAdapter(), and the result is
 * returned as is, without the checkNotNull step the other factories apply.
 */
package com.stripe.core.bbpos.dagger;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

public final class BbposModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final BbposModule module;

  public BbposModule_ProvideBluetoothAdapterFactory(BbposModule module) {
    this.module = module;
  }

  @Override
  public BluetoothAdapter get() {
    return provideBluetoothAdapter(module);
  }

  public static BbposModule_ProvideBluetoothAdapterFactory create(BbposModule module) {
    return new BbposModule_ProvideBluetoothAdapterFactory(module);
  }

  public static BluetoothAdapter provideBluetoothAdapter(BbposModule instance) {
    return instance.provideBluetoothAdapter();
  }
}
