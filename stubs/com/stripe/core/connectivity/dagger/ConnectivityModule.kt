// Stand-in for the card-reader SDK's ConnectivityModule (com.stripe.core.connectivity.dagger): the
// provider its vendored Dagger factory calls, building the Wi-Fi connection repository.
package com.stripe.core.connectivity.dagger

import android.content.Context
import android.net.wifi.WifiManager
import com.stripe.core.connectivity.DefaultWifiConnectionRepository
import com.stripe.core.connectivity.SignalStrength
import com.stripe.core.connectivity.WifiConfigurationStore
import com.stripe.core.connectivity.WifiConnectionRepository
import kotlinx.coroutines.CoroutineDispatcher

internal object ConnectivityModule {
    @JvmName("providesWifiConnectionRepository\$connectivity_release")
    fun providesWifiConnectionRepository(
        context: Context,
        wifiManager: WifiManager,
        wifiConfigurationStore: WifiConfigurationStore,
        ioDispatcher: CoroutineDispatcher,
    ): WifiConnectionRepository = DefaultWifiConnectionRepository(
        context,
        wifiManager,
        wifiConfigurationStore,
        ioDispatcher,
    ) { rssi -> SignalStrength.entries[WifiManager.calculateSignalLevel(rssi, SignalStrength.entries.size)] }
}
