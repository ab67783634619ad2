/*
 * Wraps a BBDeviceController into the BbposDeviceController used for payment collection, by way of
 * BbposPaymentCollectModule. get() takes the BBDeviceController from its Provider and passes it to
 * the module. The module's result is returned after checkNotNull.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BbposDeviceController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory implements Factory<BbposDeviceController> {
  private final BbposPaymentCollectModule module;

  /**
   * Source of the underlying BBDeviceController, fetched anew on each get().
   */
  private final Provider<BBDeviceController> controllerProvider;

  public BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory(
      BbposPaymentCollectModule module, Provider<BBDeviceController> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public BbposDeviceController get() {
    return provideBbposDeviceControllerPaymentCollection(module, controllerProvider.get());
  }

  public static BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory create(
      BbposPaymentCollectModule module, Provider<BBDeviceController> controllerProvider) {
    return new BbposPaymentCollectModule_ProvideBbposDeviceControllerPaymentCollectionFactory(module, controllerProvider);
  }

  public static BbposDeviceController provideBbposDeviceControllerPaymentCollection(
      BbposPaymentCollectModule instance, BBDeviceController controller) {
    // A null from the module throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(instance.provideBbposDeviceControllerPaymentCollection(controller));
  }
}
