/*
 * Dagger factory for a ConnectivityModule method that yields a WifiConnectionRepository from a
 * Context, a WifiManager, a WifiConfigurationStore and an IO CoroutineDispatcher. get() resolves
 * all four providers and calls the static provides method. That method delegates to the module's
 * singleton INSTANCE and then rejects a null result. The repository comes from module code, not
 * from a constructor, so each call returns whatever that module method returns.
 */
package com.stripe.core.connectivity.dagger;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.stripe.core.connectivity.WifiConfigurationStore;
import com.stripe.core.connectivity.WifiConnectionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory implements Factory<WifiConnectionRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<WifiConfigurationStore> wifiConfigurationStoreProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory(
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiConfigurationStoreProvider = wifiConfigurationStoreProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public WifiConnectionRepository get() {
    // Dependencies are passed in the module method's parameter order: context, Wi-Fi manager,
    // configuration store, dispatcher.
    return providesWifiConnectionRepository$connectivity_release(contextProvider.get(), wifiManagerProvider.get(), wifiConfigurationStoreProvider.get(), ioDispatcherProvider.get());
  }

  public static ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory create(
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory(contextProvider, wifiManagerProvider, wifiConfigurationStoreProvider, ioDispatcherProvider);
  }

  public static WifiConnectionRepository providesWifiConnectionRepository$connectivity_release(
      Context context, WifiManager wifiManager, WifiConfigurationStore wifiConfigurationStore,
      CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive a null repository.
    return Preconditions.checkNotNullFromProvides(ConnectivityModule.INSTANCE.providesWifiConnectionRepository$connectivity_release(context, wifiManager, wifiConfigurationStore, ioDispatcher));
  }
}
