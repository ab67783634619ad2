/*
 * Dagger factory that builds a WifiConfigurationStore from an Android Context; get() reads the
 * context provider and constructs a new store on each call.
 */
package com.stripe.core.connectivity;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiConfigurationStore_Factory implements Factory<WifiConfigurationStore> {
  private final Provider<Context> contextProvider;

  public WifiConfigurationStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiConfigurationStore get() {
    return newInstance(contextProvider.get());
  }

  public static WifiConfigurationStore_Factory create(Provider<Context> contextProvider) {
    return new WifiConfigurationStore_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold the Context; it skips the provider entirely.
   */
  public static WifiConfigurationStore newInstance(Context context) {
    return new WifiConfigurationStore(context);
  }
}
