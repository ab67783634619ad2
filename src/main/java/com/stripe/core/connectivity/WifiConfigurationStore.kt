package com.stripe.core.connectivity

import android.content.Context
import android.net.LinkAddress
import android.net.wifi.WifiConfiguration
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.stripe.core.dagger.ForApplication
import java.net.Inet4Address
import java.net.InetAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Single responsibility for persisting WifiConfigurations.
 *
 * For advanced properties, the static IP values are stored alongside the configuration and
 * restored through [WifiConfigurationUtilities].
 *
 * The data store is encrypted, since user data such as pre-shared keys is persisted.
 */
class WifiConfigurationStore constructor(private val dataStore: DataStore) {
  /**
   * A simple interface to store and retrieve data from a key / value store.
   */
  interface DataStore {
    // Overwrites any value that may already exist, or creates one if it does not
    fun putString(key: String, value: String?)
    fun getString(key: String, defaultValue: String?): String?
    fun removeString(key: String)
    fun removeAllEntries()

    fun getAllKeys(): Set<String>
  }

  constructor(@ForApplication context: Context) :
    this(EncryptedPrefsDataStore(context))

  /**
   * Encrypted shared prefs data store that will allow for persisted wifi configuration.
   */
  class EncryptedPrefsDataStore(context: Context) : DataStore {
    private val masterKey = MasterKey.Builder(context)
      .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
      .build()

    // Create shared prefs using encrypted shared prefs, since sensitive data will be persisted
    private val sharedPreferences = EncryptedSharedPreferences.create(
      context,
      SHARED_PREFERENCES_NAME,
      masterKey,
      EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
      EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    override fun putString(key: String, value: String?) {
      sharedPreferences.edit().also {
        it.putString(key, value)
      }.apply()
    }

    override fun getString(key: String, defaultValue: String?): String? =
      sharedPreferences.getString(key, defaultValue)

    override fun removeString(key: String) {
      sharedPreferences.edit().also {
        it.remove(key)
      }.apply()
    }

    override fun removeAllEntries() {
      sharedPreferences.edit().also {
        it.clear()
      }.apply()
    }

    override fun getAllKeys(): Set<String> = sharedPreferences.all.keys
  }

  private fun fromJSON(ssid: WifiSSID, json: JSONObject): WifiConfiguration? {
    return json.optString(PreSharedKey_JsonKey)?.let { preSharedKey ->
      val serializationVersion = json.optInt(SerializationVersion_JsonKey, 0)
      val networkSsid = ssid.value
      val hiddenSsid: Boolean = json.optBoolean(HiddenNetwork_JsonKey, false)
      val ipAddressValue = getIPAddress(json)
      val subnetMaskValue = getSubnetMask(json)
      val gatewayValue = getGateway(json)
      val dnsServers = getDnsServers(json)

      WifiConfiguration().also {
        it.SSID = networkSsid
        it.preSharedKey = preSharedKey
        it.hiddenSSID = hiddenSsid

        if (ipAddressValue != null &&
          subnetMaskValue != null &&
          gatewayValue != null &&
          dnsServers.isNotEmpty() &&
          WifiConfigurationUtilities.setAdvancedInfo(
            config = it,
            ipAddress = ipAddressValue,
            subNetMask = subnetMaskValue,
            gateway = gatewayValue,
            dnsServers = dnsServers
          )
        ) {
          // advanced info is all set
        } else {
          // Or remove all advanced info
          WifiConfigurationUtilities.clearAdvancedInfo(it)
        }
      }
    }
  }

  /**
   * Fetch the Wifi configurations persisted locally.
   */
  private fun getConfiguredNetworks(): List<WifiConfiguration> =
    dataStore.getAllKeys().mapNotNull {
      // Rebuild the WifiConfiguration from the data saved in the data store.
      getWifiConfiguration(WifiSSID(it))
    }

  // Quick internal helper to fetch a JSON object, if available
  private fun getJSONObject(ssid: WifiSSID): JSONObject? {
    return dataStore.getString(ssid.value, null)?.let {
      runCatching { JSONObject(it) }.getOrNull()
    }
  }

  private fun toJSON(config: WifiConfiguration): JSONObject = JSONObject().also { json ->
    val staticIpConfiguration =
      WifiConfigurationUtilities.getCurrentStaticIpConfigurationOrEmpty(config)
    val staticLinkAddress: LinkAddress? = staticIpConfiguration.linkAddress

    json.put(SerializationVersion_JsonKey, CurrentSerializationVersion)
    json.put(PreSharedKey_JsonKey, config.preSharedKey)
    json.put(HiddenNetwork_JsonKey, config.hiddenSSID)
    json.put(SubNetMask_JsonKey, staticLinkAddress?.prefixLength ?: 0)
    when (WifiConfigurationUtilities.getConfigType(config)) {
      WifiAdvancedConfig.DHCP -> {
        json.put(IpAddress_JsonKey, null)
        json.put(Gateway_JsonKey, null)
        json.put(DnsServers_JsonKey, null)
      }
      WifiAdvancedConfig.STATIC -> {
        json.put(IpAddress_JsonKey, staticLinkAddress?.address?.hostAddress)
        json.put(Gateway_JsonKey, staticIpConfiguration.gateway?.hostAddress ?: null)
        json.put(DnsServers_JsonKey, JSONArray(
          staticIpConfiguration.dnsServers.map { it.hostAddress }
        ))
      }
    }
  }

  /**
   * [WifiConfiguration]s that have been securely saved.
   */
  val configuredNetworksFlow: StateFlow<List<WifiConfiguration>> by lazy { _configuredNetworksFlow.asStateFlow() }
  private val _configuredNetworksFlow: MutableStateFlow<List<WifiConfiguration>> by lazy {
    MutableStateFlow(getConfiguredNetworks())
  }

  fun forgetWifiConfiguration(wifiConfiguration: WifiConfiguration) {
    dataStore.removeString(wifiConfiguration.SSID)
    emitConfiguredNetworks()
  }

  /**
   * Fetch the DNS servers for the specified json object.
   *
   * @return the servers, or empty if the json was invalid
   */
  private fun getDnsServers(json: JSONObject?): List<Inet4Address> {
    mutableListOf<Inet4Address>().also {
      runCatching { json?.getJSONArray(DnsServers_JsonKey) }.getOrNull()?.let { jsonArray ->
        for (i in 0 until jsonArray.length()) {
          runCatching {
            WifiConfigurationUtilities.ipv4orNull(InetAddress.getByName(jsonArray.getString(i)))
          }.getOrNull()?.let { address ->
            it.add(address)
          }
        }
      }
      return it
    }
  }

  /**
   * Fetch the DNS servers configured for the network.
   */
  fun getDnsServers(wifiSSID: WifiSSID): List<Inet4Address> =
    getJSONObject(wifiSSID)?.let { getDnsServers(it) }.orEmpty()

  /**
   * Fetch the gateway that was saved for the ssid.
   *
   * @return the gateway, or null if invalid
   */
  private fun getGateway(json: JSONObject): Inet4Address? = json.getStringFromJSON(Gateway_JsonKey)
    ?.let {
      runCatching { WifiConfigurationUtilities.ipv4orNull(InetAddress.getByName(it)) }.getOrNull()
    }

  /**
   * Fetch the gateway that was saved for the ssid.
   */
  fun getGateway(wifiSSID: WifiSSID): InetAddress? =
    getJSONObject(wifiSSID)?.let { getGateway(it) }

  /**
   * Fetch the IP Address calculated or set for the given ssid.
   */
  private fun getIPAddress(json: JSONObject): Inet4Address? =
    json.getStringFromJSON(IpAddress_JsonKey)
      ?.let {
        runCatching { WifiConfigurationUtilities.ipv4orNull(InetAddress.getByName(it)) }.getOrNull()
      }

  /**
   * Fetch the IP Address calculated or set for the given ssid.
   */
  fun getIPAddress(wifiSSID: WifiSSID): Inet4Address? =
    getJSONObject(wifiSSID)?.let { getIPAddress(it) }

  /**
   * Fetch the subnet mask requested when the network was saved.
   */
  private fun getSubnetMask(json: JSONObject?): Inet4Address? =
    SubnetMaskUtilities.prefixLengthToInetAddress(json?.optInt(SubNetMask_JsonKey) ?: 0)

  /**
   * Fetch the subnet mask requested when the network was saved.
   * If no configuration is available for the ssid, null.
   */
  fun getSubnetMask(wifiSSID: WifiSSID): InetAddress? =
    getJSONObject(wifiSSID)?.let { getSubnetMask(it) }

  /**
   * Remove _everything_, including user configured wifi configurations.
   */
  fun removeAllEntries() {
    dataStore.removeAllEntries()
    emitConfiguredNetworks()
  }

  /**
   * Persist a [WifiConfiguration]. This will overwrite any existing configurations.
   */
  fun saveWifiConfiguration(wifiConfiguration: WifiConfiguration) {
    dataStore.putString(wifiConfiguration.SSID, toJSON(wifiConfiguration).toString())
    emitConfiguredNetworks()
  }

  // Updates the internal wifi config networks flow, and emits the full set of configurations saved
  private fun emitConfiguredNetworks() {
    _configuredNetworksFlow.value = getConfiguredNetworks()
  }

  /**
   * Fetch the specified WifiSSID, if available.
   */
  fun getWifiConfiguration(wifiSSID: WifiSSID): WifiConfiguration? =
    getJSONObject(wifiSSID)?.let { fromJSON(wifiSSID, it) }

  companion object {
    private fun JSONObject.getStringFromJSON(key: String): String? =
      optString(key)?.let {
        if (!it.isNullOrBlank()) it else null // A missing value in json still comes back as non-null
      }

    // The current version of the serialized WifiConfiguration format we use
    private const val CurrentSerializationVersion = 0

    private const val SHARED_PREFERENCES_NAME = "wifi_config_store"

    // The keys used in the serialized JSON representation of the WifiConfiguration
    private const val SerializationVersion_JsonKey = "version"
    private const val PreSharedKey_JsonKey = "pre_shared_key"
    private const val HiddenNetwork_JsonKey = "hidden_key"
    const val SubNetMask_JsonKey = "subnet_mask"
    const val IpAddress_JsonKey = "ip_address"
    const val Gateway_JsonKey = "gateway"
    const val DnsServers_JsonKey = "dns_servers"
  }
}
