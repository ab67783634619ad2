// Stand-ins for the card-reader SDK's Wi-Fi configuration helpers (com.stripe.core.connectivity):
// static-IP settings of a WifiConfiguration (read and written through the platform's IP
// configuration, which the public API does not expose), configurations built from a scan result or a
// network name, joining and forgetting a network through WifiManager, and subnet prefix lengths as masks.
package com.stripe.core.connectivity

import android.net.LinkAddress
import android.net.StaticIpConfiguration
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.stripe.core.strings.surroundInDoubleQuotes
import java.net.Inet4Address
import java.net.InetAddress

/** A network's static address, gateway and DNS servers. */
data class StaticIpSettings(val linkAddress: LinkAddress?, val gateway: InetAddress?, val dnsServers: List<InetAddress>)

/** How a network gets its addresses. */
enum class WifiAdvancedConfig { DHCP, STATIC }

object WifiConfigurationUtilities {
    /** A configuration for a scanned network (its SSID already quoted), the password applied as its security asks. */
    fun wifiConfigFromWifiScanResult(wifiScanResult: WifiScanResult, password: String): WifiConfiguration =
        WifiConfiguration().also { config ->
            config.SSID = wifiScanResult.ssid.value
            when (wifiScanResult.security) {
                WifiSecurity.OPEN -> config.setSecurityParams(WifiConfiguration.SECURITY_TYPE_OPEN)
                WifiSecurity.WEP -> {
                    config.setSecurityParams(WifiConfiguration.SECURITY_TYPE_WEP)
                    config.wepKeys[0] = surroundInDoubleQuotes(password)
                    config.wepTxKeyIndex = 0
                }
                WifiSecurity.WPA3_SAE -> {
                    config.setSecurityParams(WifiConfiguration.SECURITY_TYPE_SAE)
                    config.preSharedKey = surroundInDoubleQuotes(password)
                }
                else -> config.preSharedKey = surroundInDoubleQuotes(password)
            }
        }

    /** A WPA configuration for a network known by name. */
    fun wifiConfigFromSSIDAndPassword(networkName: String, password: String, isSSIDHidden: Boolean): WifiConfiguration =
        WifiConfiguration().also { config ->
            config.SSID = surroundInDoubleQuotes(networkName)
            config.preSharedKey = surroundInDoubleQuotes(password)
            config.hiddenSSID = isSSIDHidden
        }

    /** Adds the configuration to the device's networks and joins it. */
    fun connectToNetwork(wifiManager: WifiManager, config: WifiConfiguration) {
        val networkId = wifiManager.addNetwork(config)
        if (networkId != -1) {
            wifiManager.disconnect()
            wifiManager.enableNetwork(networkId, true)
            wifiManager.reconnect()
        }
    }

    /** Removes the device's networks that have the configuration's SSID. */
    fun forgetWifiConfiguration(wifiManager: WifiManager, config: WifiConfiguration) {
        wifiManager.configuredNetworks.orEmpty()
            .filter { it.SSID == config.SSID }
            .forEach { wifiManager.removeNetwork(it.networkId) }
    }

    fun ipv4orNull(address: InetAddress): Inet4Address? = address as? Inet4Address

    private fun ipConfiguration(config: WifiConfiguration): Any? =
        runCatching { WifiConfiguration::class.java.getMethod("getIpConfiguration").invoke(config) }.getOrNull()

    /** STATIC when the configuration assigns its addresses itself. */
    fun getConfigType(config: WifiConfiguration): WifiAdvancedConfig {
        val assignment = ipConfiguration(config)?.let { ip ->
            runCatching { ip.javaClass.getMethod("getIpAssignment").invoke(ip)?.toString() }.getOrNull()
        }
        return if (assignment == "STATIC") WifiAdvancedConfig.STATIC else WifiAdvancedConfig.DHCP
    }

    /** The configuration's static IP settings, or empty ones. */
    fun getCurrentStaticIpConfigurationOrEmpty(config: WifiConfiguration): StaticIpSettings {
        val static = ipConfiguration(config)?.let { ip ->
            runCatching { ip.javaClass.getMethod("getStaticIpConfiguration").invoke(ip) as StaticIpConfiguration? }.getOrNull()
        } ?: return StaticIpSettings(null, null, emptyList())
        return StaticIpSettings(static.ipAddress, static.gateway, static.dnsServers)
    }

    /** Sets static addresses on the configuration; false when the platform does not take them. */
    fun setAdvancedInfo(
        config: WifiConfiguration,
        ipAddress: Inet4Address,
        subNetMask: Inet4Address,
        gateway: Inet4Address,
        dnsServers: List<Inet4Address>,
    ): Boolean = runCatching {
        val prefixLength = SubnetMaskUtilities.inetAddressToPrefixLength(subNetMask)
        val staticConfig = StaticIpConfiguration.Builder()
            .setIpAddress(LinkAddress(ipAddress, prefixLength))
            .setGateway(gateway)
            .setDnsServers(dnsServers)
            .build()
        val ip = ipConfiguration(config) ?: return false
        ip.javaClass.getMethod("setStaticIpConfiguration", StaticIpConfiguration::class.java).invoke(ip, staticConfig)
        val assignmentClass = ip.javaClass.getMethod("getIpAssignment").returnType
        val staticAssignment = assignmentClass.enumConstants?.firstOrNull { it.toString() == "STATIC" }
        ip.javaClass.getMethod("setIpAssignment", assignmentClass).invoke(ip, staticAssignment)
        true
    }.getOrDefault(false)

    /** Back to addresses from DHCP. */
    fun clearAdvancedInfo(config: WifiConfiguration) {
        runCatching {
            val ip = ipConfiguration(config) ?: return
            val assignmentClass = ip.javaClass.getMethod("getIpAssignment").returnType
            val dhcp = assignmentClass.enumConstants?.firstOrNull { it.toString() == "DHCP" }
            ip.javaClass.getMethod("setIpAssignment", assignmentClass).invoke(ip, dhcp)
            ip.javaClass.getMethod("setStaticIpConfiguration", StaticIpConfiguration::class.java).invoke(ip, null)
        }
    }
}

object SubnetMaskUtilities {
    /** A prefix length as a mask, 24 giving 255.255.255.0; null outside 0..32. */
    fun prefixLengthToInetAddress(prefixLength: Int): Inet4Address? {
        if (prefixLength !in 0..32) return null
        val mask = if (prefixLength == 0) 0 else -1 shl (32 - prefixLength)
        val bytes = byteArrayOf((mask ushr 24).toByte(), (mask ushr 16).toByte(), (mask ushr 8).toByte(), mask.toByte())
        return InetAddress.getByAddress(bytes) as Inet4Address
    }

    /** The number of leading one bits of a mask. */
    fun inetAddressToPrefixLength(mask: Inet4Address): Int =
        mask.address.fold(0) { count, byte -> count + Integer.bitCount(byte.toInt() and 0xFF) }
}
