/*
 * Supplies BbposBluetoothDiscoveryController instances built around a BbposDeviceController taken
 * from a Provider. create only stores the provider; get resolves it and passes the value to
 * newInstance, which is the one place the constructor is called.
 */
package com.stripe.core.bbpos.discovery;

import com.stripe.core.bbpos.BbposDeviceController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposBluetoothDiscoveryController_Factory implements Factory<BbposBluetoothDiscoveryController> {
  private final Provider<BbposDeviceController> bbposDeviceControllerProvider;

  public BbposBluetoothDiscoveryController_Factory(
      Provider<BbposDeviceController> bbposDeviceControllerProvider) {
    this.bbposDeviceControllerProvider = bbposDeviceControllerProvider;
  }

  @Override
  public BbposBluetoothDiscoveryController get() {
    // The provider is asked again on each call and newInstance always uses new, so two get calls
    // give two distinct controllers.
    return newInstance(bbposDeviceControllerProvider.get());
  }

  public static BbposBluetoothDiscoveryController_Factory create(
      Provider<BbposDeviceController> bbposDeviceControllerProvider) {
    return new BbposBluetoothDiscoveryController_Factory(bbposDeviceControllerProvider);
  }

  public static BbposBluetoothDiscoveryController newInstance(BbposDeviceController bbposDeviceController) {
    return new BbposBluetoothDiscoveryController(bbposDeviceController);
  }
}
