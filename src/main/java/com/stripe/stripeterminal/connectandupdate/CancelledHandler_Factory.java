/*
 * Builds CancelledHandler objects from a DiscoveryController and an UpdateInstaller. Each get()
 * resolves both stored providers and passes their values on to newInstance.
 */
package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.DiscoveryController;
import com.stripe.readerupdate.UpdateInstaller;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelledHandler_Factory implements Factory<CancelledHandler> {
  private final Provider<DiscoveryController> discoveryControllerProvider;

  private final Provider<UpdateInstaller> updateInstallerProvider;

  public CancelledHandler_Factory(Provider<DiscoveryController> discoveryControllerProvider,
      Provider<UpdateInstaller> updateInstallerProvider) {
    this.discoveryControllerProvider = discoveryControllerProvider;
    this.updateInstallerProvider = updateInstallerProvider;
  }

  @Override
  public CancelledHandler get() {
    // The discovery controller is fetched first and the update installer second, matching the
    // handler constructor. A new CancelledHandler results from every call.
    return newInstance(discoveryControllerProvider.get(), updateInstallerProvider.get());
  }

  public static CancelledHandler_Factory create(
      Provider<DiscoveryController> discoveryControllerProvider,
      Provider<UpdateInstaller> updateInstallerProvider) {
    // This static method wraps the constructor, so callers can build the factory without using
    // new.
    return new CancelledHandler_Factory(discoveryControllerProvider, updateInstallerProvider);
  }

  public static CancelledHandler newInstance(DiscoveryController discoveryController,
      UpdateInstaller updateInstaller) {
    return new CancelledHandler(discoveryController, updateInstaller);
  }
}
