/*
 * Dagger factory for BbposReaderController, combining a kernel interface, a clock, a device
 * controller, a connection controller, a reader info controller and a source of the connected
 * reader. The constructor only stores the six providers. get resolves the first five immediately
 * and builds a new controller per call, but passes the reader provider itself, so the controller
 * decides when to look up the connected reader. create wraps the providers, and newInstance takes
 * the five resolved values plus that provider.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.time.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposReaderController_Factory implements Factory<BbposReaderController> {
  private final Provider<CombinedKernelInterface> kernelInterfaceProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<BbposDeviceController> deviceControllerProvider;

  private final Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider;

  private final Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider;

  /**
   * This provider is passed through unresolved. The controller receives it and may call get on it
   * repeatedly, and each call goes back to the binding rather than to a value fixed at
   * construction.
   */
  private final Provider<Reader> connectedReaderProvider;

  public BbposReaderController_Factory(
      Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<Clock> clockProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      Provider<Reader> connectedReaderProvider) {
    this.kernelInterfaceProvider = kernelInterfaceProvider;
    this.clockProvider = clockProvider;
    this.deviceControllerProvider = deviceControllerProvider;
    this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
    this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
    this.connectedReaderProvider = connectedReaderProvider;
  }

  @Override
  public BbposReaderController get() {
    // Unlike the other arguments, connectedReaderProvider is not followed by get, so no Reader has
    // to exist when the controller is built.
    return newInstance(kernelInterfaceProvider.get(), clockProvider.get(), deviceControllerProvider.get(), bbposReaderConnectionControllerProvider.get(), bbposReaderInfoControllerProvider.get(), connectedReaderProvider);
  }

  public static BbposReaderController_Factory create(
      Provider<CombinedKernelInterface> kernelInterfaceProvider, Provider<Clock> clockProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<BbposReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BbposReaderInfoController> bbposReaderInfoControllerProvider,
      Provider<Reader> connectedReaderProvider) {
    return new BbposReaderController_Factory(kernelInterfaceProvider, clockProvider, deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider, connectedReaderProvider);
  }

  public static BbposReaderController newInstance(CombinedKernelInterface kernelInterface,
      Clock clock, BbposDeviceController deviceController,
      BbposReaderConnectionController bbposReaderConnectionController,
      BbposReaderInfoController bbposReaderInfoController, Provider<Reader> connectedReaderProvider) {
    return new BbposReaderController(kernelInterface, clock, deviceController, bbposReaderConnectionController, bbposReaderInfoController, connectedReaderProvider);
  }
}
