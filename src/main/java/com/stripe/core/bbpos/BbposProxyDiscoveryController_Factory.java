/*
 * Dagger factory for BbposProxyDiscoveryController, assembled from three discovery controllers: a
 * default Bluetooth one, a BBPOS Bluetooth one and a USB one. The constructor records the three
 * providers, and get resolves all of them eagerly in that order, constructing a new proxy on each
 * call. create is the static route to the factory, and newInstance builds a proxy directly when
 * the three controllers are already at hand.
 */
package com.stripe.core.bbpos;

import com.stripe.core.bbpos.discovery.BbposBluetoothDiscoveryController;
import com.stripe.core.bbpos.discovery.BbposUsbDiscoveryController;
import com.stripe.core.bbpos.discovery.DefaultBluetoothDiscoveryController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposProxyDiscoveryController_Factory implements Factory<BbposProxyDiscoveryController> {
  private final Provider<DefaultBluetoothDiscoveryController> defaultBluetoothDiscoveryControllerProvider;

  private final Provider<BbposBluetoothDiscoveryController> bbposBluetoothDiscoveryControllerProvider;

  private final Provider<BbposUsbDiscoveryController> usbDiscoveryControllerProvider;

  public BbposProxyDiscoveryController_Factory(
      Provider<DefaultBluetoothDiscoveryController> defaultBluetoothDiscoveryControllerProvider,
      Provider<BbposBluetoothDiscoveryController> bbposBluetoothDiscoveryControllerProvider,
      Provider<BbposUsbDiscoveryController> usbDiscoveryControllerProvider) {
    this.defaultBluetoothDiscoveryControllerProvider = defaultBluetoothDiscoveryControllerProvider;
    this.bbposBluetoothDiscoveryControllerProvider = bbposBluetoothDiscoveryControllerProvider;
    this.usbDiscoveryControllerProvider = usbDiscoveryControllerProvider;
  }

  @Override
  public BbposProxyDiscoveryController get() {
    // All three controllers are fetched before the proxy exists, so a failing provider makes get
    // throw and no proxy is built. The argument order matches the proxy constructor's parameter
    // order.
    return newInstance(defaultBluetoothDiscoveryControllerProvider.get(), bbposBluetoothDiscoveryControllerProvider.get(), usbDiscoveryControllerProvider.get());
  }

  public static BbposProxyDiscoveryController_Factory create(
      Provider<DefaultBluetoothDiscoveryController> defaultBluetoothDiscoveryControllerProvider,
      Provider<BbposBluetoothDiscoveryController> bbposBluetoothDiscoveryControllerProvider,
      Provider<BbposUsbDiscoveryController> usbDiscoveryControllerProvider) {
    return new BbposProxyDiscoveryController_Factory(defaultBluetoothDiscoveryControllerProvider, bbposBluetoothDiscoveryControllerProvider, usbDiscoveryControllerProvider);
  }

  public static BbposProxyDiscoveryController newInstance(
      DefaultBluetoothDiscoveryController defaultBluetoothDiscoveryController,
      BbposBluetoothDiscoveryController bbposBluetoothDiscoveryController,
      BbposUsbDiscoveryController usbDiscoveryController) {
    return new BbposProxyDiscoveryController(defaultBluetoothDiscoveryController, bbposBluetoothDiscoveryController, usbDiscoveryController);
  }
}
