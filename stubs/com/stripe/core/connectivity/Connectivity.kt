// Stand-ins for the card-reader SDK's connectivity types (com.stripe.core.connectivity): Wi-Fi and
// Ethernet connection states, network addresses, and the repository that reports them.
package com.stripe.core.connectivity

import android.os.Parcel
import android.os.Parcelable
import java.net.InetAddress
import kotlinx.coroutines.flow.Flow

/** A Wi-Fi network name. */
data class WifiSSID(val value: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WifiSSID> {
            override fun createFromParcel(parcel: Parcel): WifiSSID = WifiSSID(parcel.readString().orEmpty())
            override fun newArray(size: Int): Array<WifiSSID?> = arrayOfNulls(size)
        }
    }
}

/** How a Wi-Fi network is secured. */
enum class WifiSecurity {
    OPEN, WEP, WPA_PSK, WPA2_PSK, WPA3_SAE, UNSUPPORTED;

    companion object {
        /** The security a scan result's capability string advertises. */
        fun fromCapabilities(capabilities: String?): WifiSecurity {
            val text = capabilities.orEmpty()
            return when {
                text.contains("SAE") -> WPA3_SAE
                text.contains("WPA2") || text.contains("RSN") -> WPA2_PSK
                text.contains("WPA") -> WPA_PSK
                text.contains("WEP") -> WEP
                text.contains("EAP") -> UNSUPPORTED
                else -> OPEN
            }
        }
    }
}

/** A Wi-Fi signal, in steps; [level] is its rank in a list of networks, 0 for the strongest. */
enum class SignalStrength(val level: Int) { NONE(4), WEAK(3), FAIR(2), GOOD(1), EXCELLENT(0) }

/** The outcome of joining a Wi-Fi network. */
sealed class WifiAuthenticationResult {
    object None : WifiAuthenticationResult()
    object Success : WifiAuthenticationResult()
    object InvalidPassword : WifiAuthenticationResult()
    object InvalidSsid : WifiAuthenticationResult()
    object UnknownError : WifiAuthenticationResult()
}

/** Why a network connection could not be made. */
enum class NetworkConnectionError { NO_NETWORK, INVALID_CONFIGURATION, TIMED_OUT, UNKNOWN }

enum class ConnectivityType { WIFI, ETHERNET }

/** The Wi-Fi connection state. */
sealed class WifiConnection {
    data class Connected(
        val ssid: WifiSSID,
        val signalLevel: Int,
        val numSignalLevels: Int,
        val frequency: Int,
        val wifiSecurity: WifiSecurity,
    ) : WifiConnection()

    object Disconnected : WifiConnection()
    object Unknown : WifiConnection()
}

/** The Ethernet connection state. */
sealed class EthernetConnection {
    object Connected : EthernetConnection()
    object Disconnected : EthernetConnection()
    object Unknown : EthernetConnection()
}

/** The addresses of a network link. */
data class NetworkLinkProperties(
    val ipAddress: String?,
    val dnsServers: List<InetAddress>,
    val subnetMask: InetAddress?,
    val gateway: InetAddress?,
)

/** Reports the device's network connections. */
interface ConnectivityRepository {
    val wifiMacAddress: String
    val wifiConnectionFlow: Flow<WifiConnection>
    val ethernetConnectionFlow: Flow<EthernetConnection>
    fun getNetworkLinkPropertiesFlow(type: ConnectivityType): Flow<NetworkLinkProperties>
}
