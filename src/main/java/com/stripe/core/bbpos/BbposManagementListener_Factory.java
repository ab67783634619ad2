/*
 * Dagger factory for BbposManagementListener, built from a reader status listener, a configuration
 * listener and a signed data listener. The constructor stores the three providers, and get
 * resolves them in that order every time it is called, constructing a fresh listener each call.
 * create is a static way to wrap the providers, and newInstance builds a listener straight from
 * already resolved dependencies without touching any provider.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.management.SignedDataListener;
import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BbposManagementListener_Factory implements Factory<BbposManagementListener> {
  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  private final Provider<ConfigurationListener> configurationListenerProvider;

  private final Provider<SignedDataListener> signedDataListenerProvider;

  public BbposManagementListener_Factory(
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<SignedDataListener> signedDataListenerProvider) {
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.signedDataListenerProvider = signedDataListenerProvider;
  }

  @Override
  public BbposManagementListener get() {
    // All three providers are queried here, not at construction, so a dependency that cannot be
    // provided fails only when a listener is requested.
    return newInstance(readerStatusListenerProvider.get(), configurationListenerProvider.get(),
        signedDataListenerProvider.get());
  }

  public static BbposManagementListener_Factory create(
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<SignedDataListener> signedDataListenerProvider) {
    return new BbposManagementListener_Factory(readerStatusListenerProvider, configurationListenerProvider, signedDataListenerProvider);
  }

  public static BbposManagementListener newInstance(
      ReaderStatusListener readerStatusListener, ConfigurationListener configurationListener,
      SignedDataListener signedDataListener) {
    return new BbposManagementListener(readerStatusListener, configurationListener, signedDataListener);
  }
}
