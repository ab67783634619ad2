/*
 * Dagger factory that builds a BbposDeviceControllerImpl from the BBDeviceController its provider
 * returns. Each get call resolves the provider again and constructs a new instance; create wraps a
 * provider, and newInstance builds directly from a given controller.
 */
package com.stripe.core.bbpos;

import com.stripe.bbpos.bbdevice.BBDeviceController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposDeviceControllerImpl_Factory implements Factory<BbposDeviceControllerImpl> {
  private final Provider<BBDeviceController> controllerProvider;

  public BbposDeviceControllerImpl_Factory(Provider<BBDeviceController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public BbposDeviceControllerImpl get() {
    return newInstance(controllerProvider.get());
  }

  public static BbposDeviceControllerImpl_Factory create(
      Provider<BBDeviceController> controllerProvider) {
    return new BbposDeviceControllerImpl_Factory(controllerProvider);
  }

  public static BbposDeviceControllerImpl newInstance(BBDeviceController controller) {
    return new BbposDeviceControllerImpl(controller);
  }
}
