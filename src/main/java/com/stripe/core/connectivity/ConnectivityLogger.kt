/*
 * Turns the connectivity repository's Wi-Fi and Ethernet status and link-property flows into
 * observability events for the event logger. init() starts one collector per flow on an
 * IO-dispatcher scope. Each handler maps its input to an Event proto and passes it to logEvent,
 * which attaches a transport context. Wi-Fi status remembers the previous emission, so
 * reconnecting to the same SSID is logged as a properties change rather than a new connection.
 */
package com.stripe.core.connectivity

import com.stripe.core.dagger.IO
import com.stripe.core.logging.EventLogger
import com.stripe.proto.model.observability.schema.connectivity.Context
import com.stripe.proto.model.observability.schema.connectivity.EthernetContext
import com.stripe.proto.model.observability.schema.connectivity.Event
import com.stripe.proto.model.observability.schema.connectivity.NetworkConnected
import com.stripe.proto.model.observability.schema.connectivity.NetworkLost
import com.stripe.proto.model.observability.schema.connectivity.NetworkPropertiesChanged
import com.stripe.proto.model.observability.schema.connectivity.WifiConnectivityChanged
import com.stripe.proto.model.observability.schema.connectivity.WifiContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConnectivityLogger constructor(
    private val connectivityRepository: ConnectivityRepository,
    private val wifiConnectConfigurationStore: WifiConfigurationStore,
    private val eventLogger: EventLogger,
    @IO private val io: CoroutineDispatcher,
) {
    /**
     * The context follows the transport the caller passes, not the event contents; the Wi-Fi MAC
     * address is read at logging time.
     */
    private fun logEvent(event: Event, type: ConnectivityType) {
        val context = when (type) {
            ConnectivityType.WIFI -> makeWifiContext(
                connectivityRepository.wifiMacAddress,
            )
            ConnectivityType.ETHERNET -> makeEthernetContext()
        }
        eventLogger.logConnectivityEvent(event, context)
    }

    private fun logWifiConnectionEvent(wifiConnection: WifiConnection) {
        // The Unknown branch returns from the whole function, so nothing is logged and toProto
        // never reaches its Unknown error branch.
        logEvent(
            when (wifiConnection) {
                is WifiConnection.Connected -> Event(
                    network_connected = NetworkConnected(
                        wifi_connection = wifiConnection.toProto(wifiConnectConfigurationStore),
                    ),
                )
                is WifiConnection.Disconnected -> Event(
                    network_lost = NetworkLost(),
                )
                is WifiConnection.Unknown -> return
            },
            ConnectivityType.WIFI,
        )
    }

    private fun logWifiConnectionPropertiesChangedEvent(wifiConnection: WifiConnection) {
        // Reached only when the previous and current emissions are both Connected with the same
        // SSID, so toProto takes its connected branch.
        logEvent(
            Event(
                wifi_connectivity_changed =
                WifiConnectivityChanged(
                    wifiConnection.toProto(wifiConnectConfigurationStore),
                ),
            ),
            ConnectivityType.WIFI,
        )
    }

    private fun onEthernetConnectionStatusChanged(ethernetConnection: EthernetConnection) {
        // Connected maps to network_connected with an empty Ethernet connection message,
        // Disconnected maps to network_lost, and Unknown logs nothing.
        logEvent(
            when (ethernetConnection) {
                is EthernetConnection.Connected ->
                    Event(
                        network_connected =
                        NetworkConnected(
                            ethernet_connection =
                            com.stripe.proto.model.observability.schema.connectivity.EthernetConnection(),
                        ),
                    )
                EthernetConnection.Disconnected -> Event(network_lost = NetworkLost())
                EthernetConnection.Unknown -> return
            },
            ConnectivityType.ETHERNET,
        )
    }

    private fun onNetworkLinkPropertiesChanged(
        properties: NetworkLinkProperties?,
        type: ConnectivityType,
    ) {
        // Null properties produce no event.
        if (properties == null) return
        logEvent(Event(network_properties_changed = (NetworkPropertiesChanged(properties.toProto()))), type)
    }

    /**
     * Previous Wi-Fi status emission, used only by the Wi-Fi status collector, which handles
     * emissions one at a time.
     */
    private var lastKnownWifiEvent: WifiConnection? = null

    /**
     * For example, Connected(A) then Connected(A) logs a properties change, and Connected(A) then
     * Connected(B) logs a new connection. Connected(A), then Unknown, then Connected(A) logs
     * nothing for Unknown and then a new connection.
     */
    private fun onWifiConnectionStatusChanged(wifiConnection: WifiConnection) {
        val lastEvent = lastKnownWifiEvent
        val lastSsid = (lastEvent as? WifiConnection.Connected)?.ssid?.value

        // Still on the same network: report changed properties rather than a new connection.
        if (lastSsid != null &&
            lastSsid == (wifiConnection as? WifiConnection.Connected)?.ssid?.value
        ) {
            logWifiConnectionPropertiesChangedEvent(wifiConnection)
        } else {
            logWifiConnectionEvent(wifiConnection)
        }
        // Stored even for Disconnected and Unknown, which have no SSID, so the next Connected is
        // always treated as a new connection.
        lastKnownWifiEvent = wifiConnection
    }

    /**
     * SupervisorJob keeps one collector's failure from cancelling the other three.
     */
    private val scope = CoroutineScope(SupervisorJob() + io)

    /**
     * Each call launches four more collectors on the same scope, so a second call logs every event
     * twice, and nothing here cancels them.
     */
    fun init() {
        connectivityRepository.wifiConnectionFlow
            .onEach { onWifiConnectionStatusChanged(it) }
            .launchIn(scope)
        connectivityRepository.getNetworkLinkPropertiesFlow(ConnectivityType.WIFI)
            .onEach { onWifiNetworkLinkPropertiesChanged(it) }
            .launchIn(scope)
        connectivityRepository.ethernetConnectionFlow
            .onEach { onEthernetConnectionStatusChanged(it) }
            .launchIn(scope)
        connectivityRepository.getNetworkLinkPropertiesFlow(ConnectivityType.ETHERNET)
            .onEach { onEthernetNetworkLinkPropertiesChanged(it) }
            .launchIn(scope)
    }

    private fun onEthernetNetworkLinkPropertiesChanged(properties: NetworkLinkProperties) {
        onNetworkLinkPropertiesChanged(properties, ConnectivityType.ETHERNET)
    }

    private fun onWifiNetworkLinkPropertiesChanged(properties: NetworkLinkProperties) {
        onNetworkLinkPropertiesChanged(properties, ConnectivityType.WIFI)
    }

    companion object {
        internal fun makeWifiContext(wifiMacAddress: String): Context =
            Context(wifi_context = WifiContext(mac_address = wifiMacAddress))

        internal fun makeEthernetContext(): Context =
            Context(ethernet_context = EthernetContext())
    }
}
