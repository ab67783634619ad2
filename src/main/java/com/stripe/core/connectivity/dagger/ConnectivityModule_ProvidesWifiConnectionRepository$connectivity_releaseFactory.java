package com.stripe.core.connectivity.dagger;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.stripe.core.connectivity.WifiConfigurationStore;
import com.stripe.core.connectivity.WifiConnectionRepository;

import i7.c_2;
import i7.e_2;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;

public final class ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory implements c_2<WifiConnectionRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<WifiConfigurationStore> wifiConfigurationStoreProvider;

  private final Provider<i0_2> ioDispatcherProvider;

  public ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory(
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<i0_2> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiConfigurationStoreProvider = wifiConfigurationStoreProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public WifiConnectionRepository get() {
    return providesWifiConnectionRepository$connectivity_release(contextProvider.get(), wifiManagerProvider.get(), wifiConfigurationStoreProvider.get(), ioDispatcherProvider.get());
  }

  public static ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory create(
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<i0_2> ioDispatcherProvider) {
    return new ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory(contextProvider, wifiManagerProvider, wifiConfigurationStoreProvider, ioDispatcherProvider);
  }

  public static WifiConnectionRepository providesWifiConnectionRepository$connectivity_release(
      Context context, WifiManager wifiManager, WifiConfigurationStore wifiConfigurationStore,
      i0_2 ioDispatcher) {
    return e_2.d(ConnectivityModule.INSTANCE.providesWifiConnectionRepository$connectivity_release(context, wifiManager, wifiConfigurationStore, ioDispatcher));
  }
}
