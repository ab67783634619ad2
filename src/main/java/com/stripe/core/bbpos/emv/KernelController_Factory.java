/*
 * Supplies KernelController instances that receive their BbposDeviceController as a Lazy handle
 * rather than as a resolved object. get never calls the provider itself. Instead it wraps the
 * provider with DoubleCheck.lazy, so building a kernel controller does not, through this code, force a
 * device controller into existence.
 */
package com.stripe.core.bbpos.emv;

import com.stripe.core.bbpos.BbposDeviceController;

import dagger.Lazy;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class KernelController_Factory implements Factory<KernelController> {
  private final Provider<BbposDeviceController> deviceControllerProvider;

  public KernelController_Factory(Provider<BbposDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  @Override
  public KernelController get() {
    return newInstance(DoubleCheck.lazy(deviceControllerProvider));
  }

  public static KernelController_Factory create(
      Provider<BbposDeviceController> deviceControllerProvider) {
    return new KernelController_Factory(deviceControllerProvider);
  }

  public static KernelController newInstance(Lazy<BbposDeviceController> deviceController) {
    return new KernelController(deviceController);
  }
}
