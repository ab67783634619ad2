/*
 * Dagger factory for BbposReaderConnectionController, which needs a device controller and an OTA
 * controller. get resolves both providers eagerly, device controller first, and builds a new
 * connection controller per call. create wraps the two providers, and newInstance builds one
 * directly from resolved values.
 */
package com.stripe.core.bbpos;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposReaderConnectionController_Factory implements Factory<BbposReaderConnectionController> {
  private final Provider<BbposDeviceController> deviceControllerProvider;

  private final Provider<BbposDeviceOtaController> otaControllerProvider;

  public BbposReaderConnectionController_Factory(
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposDeviceOtaController> otaControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
    this.otaControllerProvider = otaControllerProvider;
  }

  @Override
  public BbposReaderConnectionController get() {
    // Neither dependency is wrapped in a Lazy, so both are fetched before construction on every
    // get.
    return newInstance(deviceControllerProvider.get(), otaControllerProvider.get());
  }

  public static BbposReaderConnectionController_Factory create(
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposDeviceOtaController> otaControllerProvider) {
    return new BbposReaderConnectionController_Factory(deviceControllerProvider, otaControllerProvider);
  }

  public static BbposReaderConnectionController newInstance(
      BbposDeviceController deviceController, BbposDeviceOtaController otaController) {
    return new BbposReaderConnectionController(deviceController, otaController);
  }
}
