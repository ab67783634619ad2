/*
 * Supplies a BluetoothLeScanner to Dagger, built by the module from a BluetoothAdapter that
 * another Provider yields. Each get() first asks the adapter provider, then passes that adapter
 * into module.provideBluetoothLeScanner. The scanner is returned without a non-null check.
 */
package com.stripe.core.bbpos.dagger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposModule_ProvideBluetoothLeScannerFactory implements Factory<BluetoothLeScanner> {
  private final BbposModule module;

  private final Provider<BluetoothAdapter> adapterProvider;

  public BbposModule_ProvideBluetoothLeScannerFactory(BbposModule module,
      Provider<BluetoothAdapter> adapterProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public BluetoothLeScanner get() {
    // The adapter is fetched on every call, so the adapter binding's scoping decides whether
    // callers share one adapter.
    return provideBluetoothLeScanner(module, adapterProvider.get());
  }

  public static BbposModule_ProvideBluetoothLeScannerFactory create(BbposModule module,
      Provider<BluetoothAdapter> adapterProvider) {
    return new BbposModule_ProvideBluetoothLeScannerFactory(module, adapterProvider);
  }

  public static BluetoothLeScanner provideBluetoothLeScanner(BbposModule instance,
      BluetoothAdapter adapter) {
    return instance.provideBluetoothLeScanner(adapter);
  }
}
