/*
 * Converts connectivity domain values into the observability protos used by the connectivity
 * logger. A Wi-Fi connection becomes either a connected message or an empty disconnected message.
 * The connected message is filled with IP, subnet, gateway and DNS settings looked up from the
 * configuration store by SSID. Link properties become a NetworkProperties message.
 */
@file:JvmName("ConnectivityLoggerKt")

package com.stripe.core.connectivity

import com.stripe.proto.model.observability.schema.connectivity.NetworkProperties
import com.stripe.proto.model.observability.schema.connectivity.WifiConnected
import com.stripe.proto.model.observability.schema.connectivity.WifiDisconnected

fun WifiConnection.toProto(wifiConnectConfigurationStore: WifiConfigurationStore):
    com.stripe.proto.model.observability.schema.connectivity.WifiConnection {
    return when (this) {
        is WifiConnection.Connected -> {
            val ssid = this.ssid.value
            val rssi = this.signalLevel
            val signalLevel = this.numSignalLevels
            val frequency = this.frequency
            // UNSUPPORTED is sent as an empty string, and any other security type as its enum
            // constant name.
            val wifiSecurity = if (this.wifiSecurity != WifiSecurity.UNSUPPORTED) {
                this.wifiSecurity.name
            } else {
                ""
            }
            // A missing store entry becomes an empty string. DNS servers are joined with commas,
            // so an empty list also yields an empty string.
            val ipAddress = wifiConnectConfigurationStore.getIPAddress(this.ssid)?.hostAddress ?: ""
            val subnetMask =
                wifiConnectConfigurationStore.getSubnetMask(this.ssid)?.hostAddress ?: ""
            val gateway = wifiConnectConfigurationStore.getGateway(this.ssid)?.hostAddress ?: ""
            val dnsServers =
                wifiConnectConfigurationStore.getDnsServers(this.ssid).joinToString(",")
            com.stripe.proto.model.observability.schema.connectivity.WifiConnection(
                wifi_connected =
                WifiConnected(
                    ssid,
                    rssi,
                    signalLevel,
                    frequency,
                    wifiSecurity,
                    ipAddress,
                    subnetMask,
                    gateway,
                    dnsServers,
                ),
            )
        }
        is WifiConnection.Disconnected -> com.stripe.proto.model.observability.schema.connectivity.WifiConnection(
            wifi_disconnected = WifiDisconnected(),
        )
        is WifiConnection.Unknown ->
            error("Should be filtered out.")
    }
}

/**
 * Unlike the Wi-Fi path, DNS servers stay a list of host addresses; null address fields become
 * empty strings.
 */
fun NetworkLinkProperties.toProto() = NetworkProperties(
    ip_address = ipAddress ?: "",
    dns_servers = dnsServers.map { it.hostAddress },
    subnet_mask = subnetMask?.hostAddress ?: "",
    gateway = gateway?.hostAddress ?: "",
)
