package com.stripe.stripeterminal.connectivity

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest

import com.stripe.core.dagger.IO

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

/*
 * The purpose of this class is to monitor the device network state
 * (demonstrated as a flow of `Boolean`).
 *
 * Not all networks detected here necessarily imply Internet connectivity.
 */
internal class DefaultNetworkConnectivityRepository(
    private val connectivityManager: ConnectivityManager,
    @IO private val dispatcher: CoroutineDispatcher,
) : NetworkConnectivityRepository {
    override val networkConnectivityState =
        callbackFlow {
            val availableNetworks = mutableSetOf<Network>()
            val callback = object : NetworkCallback() {
                /*
                 * Networks are kept in a set, so repeated `onAvailable` calls
                 * for the same network are counted once.
                 */
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    availableNetworks += network
                    trySend(availableNetworks.isNotEmpty())
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    // Even if there was no "available" state prior to this onLost,
                    // the emitted value is correct as it corresponds to the actual number of available networks.
                    availableNetworks -= network
                    trySend(availableNetworks.isNotEmpty())
                }

                /*
                 * Emits `false` when the requested network is unavailable.
                 */
                override fun onUnavailable() {
                    super.onUnavailable()
                    trySend(false)
                }
            }

            val networkRequest = NetworkRequest.Builder()
                .apply {
                    // There are more transport types than listed here.
                    addTransportType(TRANSPORT_CELLULAR)
                    addTransportType(TRANSPORT_ETHERNET)
                    addTransportType(TRANSPORT_WIFI)
                    addCapability(NET_CAPABILITY_INTERNET)
                }
                .build()

            connectivityManager.registerNetworkCallback(networkRequest, callback)

            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
            .stateIn(
                scope = CoroutineScope(dispatcher),
                started = SharingStarted.Lazily,
                // `true` reflects only whether there's a network connection, not necessarily Internet connectivity.
                initialValue = false,
            )
}
