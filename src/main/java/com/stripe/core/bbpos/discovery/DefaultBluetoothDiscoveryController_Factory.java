/*
 * Supplies DefaultBluetoothDiscoveryController instances wired to a BbposBluetoothScanner, a
 * reader status listener and a Clock. Each dependency is held as a Provider and resolved only when
 * get runs, not when the factory is created. create and the constructor therefore do no work
 * beyond storing references.
 */
package com.stripe.core.bbpos.discovery;

import com.stripe.core.hardware.status.ReaderStatusListener;
import com.stripe.core.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultBluetoothDiscoveryController_Factory implements Factory<DefaultBluetoothDiscoveryController> {
  private final Provider<BbposBluetoothScanner> bluetoothScannerProvider;

  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  private final Provider<Clock> clockProvider;

  public DefaultBluetoothDiscoveryController_Factory(
      Provider<BbposBluetoothScanner> bluetoothScannerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Clock> clockProvider) {
    this.bluetoothScannerProvider = bluetoothScannerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public DefaultBluetoothDiscoveryController get() {
    // Resolves scanner, listener and clock in that order on every call. Because newInstance always
    // uses new, this factory never hands out the same controller twice; any sharing has to happen
    // in the caller.
    return newInstance(bluetoothScannerProvider.get(), readerStatusListenerProvider.get(), clockProvider.get());
  }

  public static DefaultBluetoothDiscoveryController_Factory create(
      Provider<BbposBluetoothScanner> bluetoothScannerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider, Provider<Clock> clockProvider) {
    return new DefaultBluetoothDiscoveryController_Factory(bluetoothScannerProvider, readerStatusListenerProvider, clockProvider);
  }

  /**
   * Takes values that are already resolved, so a caller can build a controller without any
   * Provider.
   */
  public static DefaultBluetoothDiscoveryController newInstance(
      BbposBluetoothScanner bluetoothScanner, ReaderStatusListener readerStatusListener,
      Clock clock) {
    return new DefaultBluetoothDiscoveryController(bluetoothScanner, readerStatusListener, clock);
  }
}
