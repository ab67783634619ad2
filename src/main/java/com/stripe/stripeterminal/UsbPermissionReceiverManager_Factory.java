/*
 * Builds a UsbPermissionReceiverManager from an Android Context and a UsbManager, resolving both
 * from their providers on each get() call and constructing a new manager each time.
 */
package com.stripe.stripeterminal;

import android.content.Context;
import android.hardware.usb.UsbManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsbPermissionReceiverManager_Factory implements Factory<UsbPermissionReceiverManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UsbManager> usbManagerProvider;

  public UsbPermissionReceiverManager_Factory(Provider<Context> contextProvider,
      Provider<UsbManager> usbManagerProvider) {
    this.contextProvider = contextProvider;
    this.usbManagerProvider = usbManagerProvider;
  }

  @Override
  public UsbPermissionReceiverManager get() {
    // The context is resolved first, then the USB manager. Neither value is checked for null
    // before it reaches the constructor.
    return newInstance(contextProvider.get(), usbManagerProvider.get());
  }

  public static UsbPermissionReceiverManager_Factory create(Provider<Context> contextProvider,
      Provider<UsbManager> usbManagerProvider) {
    return new UsbPermissionReceiverManager_Factory(contextProvider, usbManagerProvider);
  }

  public static UsbPermissionReceiverManager newInstance(Context context, UsbManager usbManager) {
    // The constructor takes the context and then the USB manager, the same order as the providers
    // above.
    return new UsbPermissionReceiverManager(context, usbManager);
  }
}
