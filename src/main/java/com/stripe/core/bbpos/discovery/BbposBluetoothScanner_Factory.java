/*
 * Supplies BbposBluetoothScanner instances from three providers: a coroutine dispatcher, a reader
 * status listener and a BluetoothLeScanner. get resolves the first two to values but forwards the
 * scanner provider unresolved, so newInstance takes a Provider for that argument rather than a
 * scanner.
 */
package com.stripe.core.bbpos.discovery;

import android.bluetooth.le.BluetoothLeScanner;

import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BbposBluetoothScanner_Factory implements Factory<BbposBluetoothScanner> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  /**
   * Kept as a Provider all the way into the scanner's constructor, because nothing in this class
   * ever calls get on it.
   */
  private final Provider<BluetoothLeScanner> scannerProvider;

  public BbposBluetoothScanner_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<BluetoothLeScanner> scannerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.scannerProvider = scannerProvider;
  }

  @Override
  public BbposBluetoothScanner get() {
    // Argument order matches the constructor: dispatcher, listener, then the scanner provider
    // itself. Every call builds a new scanner.
    return newInstance(dispatcherProvider.get(), readerStatusListenerProvider.get(), scannerProvider);
  }

  public static BbposBluetoothScanner_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<BluetoothLeScanner> scannerProvider) {
    return new BbposBluetoothScanner_Factory(dispatcherProvider, readerStatusListenerProvider, scannerProvider);
  }

  public static BbposBluetoothScanner newInstance(CoroutineDispatcher dispatcher,
      ReaderStatusListener readerStatusListener, Provider<BluetoothLeScanner> scannerProvider) {
    // The BluetoothLeScanner is therefore resolved only if and when the scanner calls get on the
    // provider, not while this factory runs.
    return new BbposBluetoothScanner(dispatcher, readerStatusListener, scannerProvider);
  }
}
