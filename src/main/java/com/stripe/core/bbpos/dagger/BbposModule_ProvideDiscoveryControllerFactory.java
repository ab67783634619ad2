/*
 * Lets Dagger satisfy requests for DiscoveryController with a BbposProxyDiscoveryController passed
 * through the module. The constructor only stores the module and the provider. Each get() fetches
 * the proxy controller, calls module.provideDiscoveryController with it, and rejects a null
 * result.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BbposProxyDiscoveryController;
import com.stripe.core.hardware.DiscoveryController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BbposModule_ProvideDiscoveryControllerFactory implements Factory<DiscoveryController> {
  private final BbposModule module;

  /**
   * Whether get() hands out a shared or a fresh proxy depends on this provider, not on this
   * factory.
   */
  private final Provider<BbposProxyDiscoveryController> proxyDiscoveryControllerProvider;

  public BbposModule_ProvideDiscoveryControllerFactory(BbposModule module,
      Provider<BbposProxyDiscoveryController> proxyDiscoveryControllerProvider) {
    this.module = module;
    this.proxyDiscoveryControllerProvider = proxyDiscoveryControllerProvider;
  }

  @Override
  public DiscoveryController get() {
    return provideDiscoveryController(module, proxyDiscoveryControllerProvider.get());
  }

  /**
   * Static create mirrors the constructor. The static provide method below computes the binding
   * directly from a module and a controller, without any factory instance.
   */
  public static BbposModule_ProvideDiscoveryControllerFactory create(BbposModule module,
      Provider<BbposProxyDiscoveryController> proxyDiscoveryControllerProvider) {
    return new BbposModule_ProvideDiscoveryControllerFactory(module, proxyDiscoveryControllerProvider);
  }

  public static DiscoveryController provideDiscoveryController(BbposModule instance,
      BbposProxyDiscoveryController proxyDiscoveryController) {
    return Preconditions.checkNotNull(instance.provideDiscoveryController(proxyDiscoveryController));
  }
}
