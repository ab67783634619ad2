/*
 * Supplies BbposUsbDiscoveryController instances from a coroutine dispatcher, a reader status
 * listener and a UsbManager, each held as a Provider. Unlike the Bluetooth scanner factory, get
 * resolves all three to values before newInstance calls the constructor, so the controller never
 * sees the providers themselves.
 */
package com.stripe.core.bbpos.discovery;

import android.hardware.usb.UsbManager;

import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BbposUsbDiscoveryController_Factory implements Factory<BbposUsbDiscoveryController> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  private final Provider<UsbManager> usbManagerProvider;

  public BbposUsbDiscoveryController_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<UsbManager> usbManagerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.usbManagerProvider = usbManagerProvider;
  }

  @Override
  public BbposUsbDiscoveryController get() {
    // Each provider is queried once per call, in dispatcher, listener, UsbManager order, and a new
    // controller is constructed every time.
    return newInstance(dispatcherProvider.get(), readerStatusListenerProvider.get(), usbManagerProvider.get());
  }

  public static BbposUsbDiscoveryController_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<UsbManager> usbManagerProvider) {
    return new BbposUsbDiscoveryController_Factory(dispatcherProvider, readerStatusListenerProvider, usbManagerProvider);
  }

  /**
   * Static entry point that skips the providers entirely, for callers that already hold the three
   * resolved values.
   */
  public static BbposUsbDiscoveryController newInstance(CoroutineDispatcher dispatcher,
      ReaderStatusListener readerStatusListener, UsbManager usbManager) {
    return new BbposUsbDiscoveryController(dispatcher, readerStatusListener, usbManager);
  }
}
