// Stand-in for the card-reader SDK's DefaultConnectivityRepository: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member than its log tag.
package com.stripe.core.connectivity;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public class DefaultConnectivityRepository {
    public static final String TAG = "ConnectivityRepository";

    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;
    private final Provider<WifiConnectionRepository> wifiConnectionRepository;
    private final CoroutineDispatcher ioDispatcher;

    public DefaultConnectivityRepository(ConnectivityManager connectivityManager, WifiManager wifiManager, Provider<WifiConnectionRepository> wifiConnectionRepository, CoroutineDispatcher ioDispatcher) {
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
        this.wifiConnectionRepository = wifiConnectionRepository;
        this.ioDispatcher = ioDispatcher;
    }
}
