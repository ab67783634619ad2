package com.stripe.core.connectivity

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import kotlinx.coroutines.flow.Flow

/**
 * A repository that coordinates access to the data sources for saved Wifi configurations and scan
 * results.
 */
interface WifiConnectionRepository {
  /**
   * Scans for networks and updates [wifiScanResultsFlow];
   * Will not give new results if requests sent faster than network allows, and might throttle
   * if doing so for too long.
   */
  fun scanForWifiNetworks()

  /**
   * Removes all current and previous scan results and scans for networks again.
   * Will not give new results if requests sent faster than network allows, and might throttle
   * if doing so for too long.
   */
  fun refreshWifiScanResults()

  /**
   * Fetch the [WifiConfiguration] from the data store associated with the given [wifiSSID], if available.
   */
  fun getWifiConfiguration(wifiSSID: WifiSSID): WifiConfiguration?

  /**
   * Fetch a flow of the wifi scan results.
   */
  val wifiScanResultsFlow: Flow<List<WifiScanResult>>

  /**
   * Fetch a flow of the saved wifi configs from data store.
   */
  val savedWifiConfigsFlow: Flow<List<WifiConfiguration>>

  /**
   * Convert a list of [ScanResult] to custom [WifiScanResult].
   */
  fun transformScanResults(scanResults: List<ScanResult>): List<WifiScanResult>

  /**
   * Updates a [WifiConfiguration] and saves it to the data store.
   */
  fun updateWifiConfiguration(wifiConfiguration: WifiConfiguration)

  /**
   * Removes a specific [WifiConfiguration] from the data store.
   */
  fun forgetWifiConfiguration(wifiConfiguration: WifiConfiguration)

  /**
   * Connects to a network provided a [WifiScanResult] and [password].
   *
   * The security settings of the [wifiScanResult] specify how the password should
   * be applied to the [WifiConfiguration].
   */
  fun connectToWifiNetwork(wifiScanResult: WifiScanResult, password: String)

  /**
   * Connect to a specified wifi network
   */
  fun connectToWifiNetwork(wifiConfiguration: WifiConfiguration)

  /**
   * Attempts a connection to a wifi network using a WPA security setting
   */
  fun connectToWifiNetworkWithWPASecurity(
    ssid: String,
    password: String,
    hidden: Boolean,
  )

  /**
   * A flow tracking whether or not an attempt to join a wifi connection is being made.
   */
  val isWifiConnectionProcessing: Flow<Boolean>

  /**
   * Get whether authentication to network succeeded, if establishing a wifi connection through
   * [connectToWifiNetworkWithWPASecurity], or [connectToWifiNetwork].
   */
  val wifiAuthenticationResult: Flow<WifiAuthenticationResult?>
}
