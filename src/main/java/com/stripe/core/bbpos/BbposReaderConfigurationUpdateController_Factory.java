/*
 * Dagger factory that builds a BbposReaderConfigurationUpdateController from a single
 * BbposDeviceController. get resolves the device controller provider on every call and constructs
 * a new controller each time; create wraps a provider, and newInstance builds a controller from an
 * existing device controller.
 */
package com.stripe.core.bbpos;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposReaderConfigurationUpdateController_Factory implements Factory<BbposReaderConfigurationUpdateController> {
  private final Provider<BbposDeviceController> deviceControllerProvider;

  public BbposReaderConfigurationUpdateController_Factory(
      Provider<BbposDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  @Override
  public BbposReaderConfigurationUpdateController get() {
    return newInstance(deviceControllerProvider.get());
  }

  public static BbposReaderConfigurationUpdateController_Factory create(
      Provider<BbposDeviceController> deviceControllerProvider) {
    return new BbposReaderConfigurationUpdateController_Factory(deviceControllerProvider);
  }

  public static BbposReaderConfigurationUpdateController newInstance(
      BbposDeviceController deviceController) {
    return new BbposReaderConfigurationUpdateController(deviceController);
  }
}
