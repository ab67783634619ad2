/*
 * Answers connectivity questions from ConnectivityManager's active network and, once
 * registerNetworkCallback runs, turns default-network callbacks into NetworkChangedEvent posts on
 * the UI bus. Every callback funnels into _notifyIfChanged, which compares with _lastOnline so
 * only real online/offline flips are posted, on the main thread.
 */
package com.ixrovio.library.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.events.NetworkChangedEvent
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread

/**
 * Tells whether the device is online and of which network type; while registered, posts
 * [NetworkChangedEvent] on the UI bus when the device goes on or off line.
 */
class NetworkManager private constructor() {

    private var _connectivityManager: ConnectivityManager? = null
    private var _lastOnline: Boolean? = null

    private val _callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = _notifyIfChanged()
        override fun onLost(network: Network) = _notifyIfChanged()
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = _notifyIfChanged()
    }
    private var _registered = false

    fun initialize(context: Context) {
        _connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Seeding the last value here keeps the first callback after registering from posting when
        // nothing changed.
        _lastOnline = isOnline
    }

    /**
     * Lazily filled: if initialize never ran, the first read fetches the service from the app
     * context and caches it.
     */
    private val _manager: ConnectivityManager?
        get() = _connectivityManager ?: (ContextManager.getInstance().appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.also { _connectivityManager = it }

    @Suppress("DEPRECATION")
    val isOnline: Boolean
        get() = _manager?.activeNetworkInfo?.isConnected == true

    /** "wifi", "cellular", "ethernet", "other" or "offline". */
    @Suppress("DEPRECATION")
    val networkType: String
        get() {
            val info = _manager?.activeNetworkInfo
            if (info == null || !info.isConnected) return "offline"
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> "cellular"
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                else -> "other"
            }
        }

    fun registerNetworkCallback() {
        // Guarded so a second call doesn't register the same callback twice.
        if (_registered) return
        _manager?.registerDefaultNetworkCallback(_callback)
        _registered = true
        // Checks at once, since the state may have changed between initialize and registration.
        _notifyIfChanged()
    }

    fun unregisterNetworkCallback() {
        if (!_registered) return
        try {
            _manager?.unregisterNetworkCallback(_callback)
        } catch (e: IllegalArgumentException) {
            logDebug { "Network callback was not registered." }
        }
        _registered = false
    }

    /**
     * Synchronized because network callbacks may arrive on another thread than
     * registerNetworkCallback's caller; the post hops to the main thread for UI subscribers.
     */
    @Synchronized
    private fun _notifyIfChanged() {
        val online = isOnline
        if (online == _lastOnline) return
        _lastOnline = online
        logDebug { "Network changed. Online: $online" }
        runOnMainThread { BusManager.post(BusManager.Bus.UI, NetworkChangedEvent(online)) }
    }

    companion object : Singleton<NetworkManager>({ NetworkManager() })
}
