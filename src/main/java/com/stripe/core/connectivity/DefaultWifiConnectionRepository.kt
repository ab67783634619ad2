/*
 * Scans for and connects to Wi-Fi networks, doing the work on the IO dispatcher and publishing
 * state through flows. Each connect call marks processing true and hands a WifiConfiguration to
 * WifiConfigurationUtilities. The receiver registered in init shares the processing and
 * authentication flows. The collectors in init save the remembered config on Success and drop it
 * once processing turns false. A new scan cancels the previous one, and refreshed scan results are
 * deduplicated and sorted before they are published.
 */
package com.stripe.core.connectivity

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.util.Log
import com.stripe.core.dagger.ForApplication
import com.stripe.core.dagger.IO
import com.stripe.core.strings.surroundInDoubleQuotes
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class DefaultWifiConnectionRepository(
    @ForApplication context: Context,
    private val wifiManager: WifiManager,
    private val wifiConfigurationStore: WifiConfigurationStore,
    @IO private val ioDispatcher: CoroutineDispatcher,
    private val signalConvertor: (Int) -> SignalStrength
) : WifiConnectionRepository {

    /**
     * Holds the latest scan job so that a new scan can cancel it.
     */
    private val _scanJob = AtomicReference<Job>(null)

    private val _wifiScanResultsFlow: MutableStateFlow<List<WifiScanResult>> =
        MutableStateFlow(listOf())
    override val wifiScanResultsFlow: Flow<List<WifiScanResult>> = _wifiScanResultsFlow

    private val _isWifiConnectionProcessing = MutableStateFlow(false)
    override val isWifiConnectionProcessing: StateFlow<Boolean> =
        _isWifiConnectionProcessing.asStateFlow()

    private val _wifiAuthenticationResult = MutableStateFlow<WifiAuthenticationResult?>(WifiAuthenticationResult.None)
    override val wifiAuthenticationResult = _wifiAuthenticationResult.asStateFlow()

    override val savedWifiConfigsFlow: StateFlow<List<WifiConfiguration>> =
        wifiConfigurationStore.configuredNetworksFlow

    // Keeps track of the currently selected Wi-Fi configuration
    private var _inProcessWifiConfig: WifiConfiguration? = null

    /**
     * Shares the processing and authentication flows with the receiver registered below for
     * supplicant state changes.
     */
    internal val wifiStateBroadcastReceiver = WifiStateBroadcastReceiver(
        _isWifiConnectionProcessing,
        _wifiAuthenticationResult
    )

    init {
        // Runs in its own IO scope for the repository's lifetime; a config is saved only if one is
        // still remembered when Success arrives.
        wifiAuthenticationResult
            .onEach { authResult ->
                // If the authentication is successful we will save the configuration.
                if (authResult == WifiAuthenticationResult.Success) {
                    _inProcessWifiConfig?.let { config ->
                        wifiConfigurationStore.saveWifiConfiguration(config)
                    }
                }
            }.launchIn(CoroutineScope(ioDispatcher))

        // StateFlow's initial false also runs this, so the remembered config is cleared at start
        // and on every switch to not-processing.
        isWifiConnectionProcessing
            .onEach { isConnecting ->
                if (!isConnecting) {
                    _inProcessWifiConfig = null
                }
            }.launchIn(CoroutineScope(ioDispatcher))

        context.registerReceiver(
            wifiStateBroadcastReceiver,
            IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        )
    }

    private fun connectToSupportedWifiNetwork(
        wifiScanResult: WifiScanResult,
        password: String
    ) {
        val config = WifiConfigurationUtilities.wifiConfigFromWifiScanResult(
            wifiScanResult,
            password
        )
        _inProcessWifiConfig = config
        connectToWifiNetwork(config)
    }

    override fun connectToWifiNetwork(wifiScanResult: WifiScanResult, password: String) {
        // Networks with UNSUPPORTED security are ignored, and the caller gets no signal.
        if (wifiScanResult.security != WifiSecurity.UNSUPPORTED) {
            connectToSupportedWifiNetwork(wifiScanResult, password)
        }
    }

    override fun connectToWifiNetworkWithWPASecurity(
        networkName: String,
        password: String,
        isSSIDHidden: Boolean
    ) {
        val config = WifiConfigurationUtilities.wifiConfigFromSSIDAndPassword(
            networkName,
            password,
            isSSIDHidden
        )
        _inProcessWifiConfig = config
        connectToWifiNetwork(config)
    }

    /**
     * Leaves the remembered config as it is; the other connect methods set it before calling here.
     */
    override fun connectToWifiNetwork(wifiConfiguration: WifiConfiguration) {
        _isWifiConnectionProcessing.value = true
        // A StateFlow drops a value equal to its current one, so without this reset a second
        // Success in a row would not re-emit and the save would not run.
        _wifiAuthenticationResult.value = WifiAuthenticationResult.None
        WifiConfigurationUtilities.connectToNetwork(wifiManager, wifiConfiguration)
    }

    override fun scanForWifiNetworks() {
        val scanJob = CoroutineScope(ioDispatcher).launch {
            var successStart = false
            var attemptCount = 0

            try {
                // Up to 5 start attempts, each followed by a one second pause
                while (!successStart && ++attemptCount <= 5) {
                    successStart = wifiManager.startScan()
                    delay(1000L)
                }

                if (successStart) {
                    Log.d(
                        DefaultConnectivityRepository.TAG,
                        "Successfully started WiFi scan after $attemptCount attempt(s)"
                    )
                } else {
                    // All start attempts were unsuccessful.
                    Log.d(
                        DefaultConnectivityRepository.TAG,
                        "Aborted WiFi scan after ${attemptCount - 1} failed attempts"
                    )
                }

                // Reached only on normal completion; a cancelled job skips it and does not clear
                // the newer job.
                _scanJob.set(null)
            } catch (e: CancellationException) {
                // Another job has already started
                Log.w(DefaultConnectivityRepository.TAG, "Existing WiFi scan cancelled.", e)
            }
        }
        // Cancelling the previous job makes its pending delay throw the CancellationException
        // caught above.
        _scanJob.getAndSet(scanJob)?.cancel()
    }

    override fun refreshWifiScanResults() {
        CoroutineScope(ioDispatcher).launch {
            val scanResults: List<ScanResult> = wifiManager.scanResults
            _wifiScanResultsFlow.value = transformScanResults(scanResults)
        }
    }

    override fun transformScanResults(scanResults: List<ScanResult>): List<WifiScanResult> {
        // Sorting by level ascending first means associateBy, which keeps the last value per SSID,
        // retains each SSID's highest level. Grouping then yields ascending level, then SSID. For
        // example, A at 2, A at 4 and B at 1 give B(1), A(4).
        return scanResults.filter {
            it.SSID.isNotBlank()
        }.map {
            WifiScanResult(
                ssid = WifiSSID(surroundInDoubleQuotes(it.SSID)),
                security = WifiSecurity.fromCapabilities(it.capabilities),
                signalStrength = signalConvertor(it.level)
            )
        }.sortedBy { it.signalStrength.level }
            .associateBy { it.ssid.value }
            .values
            .groupBy { it.signalStrength.level }
            .let { grouped ->
                grouped.keys.sorted().flatMap { level ->
                    grouped[level]?.sortedBy { scanResult -> scanResult.ssid.value } ?: listOf()
                }
            }
    }

    /**
     * The network is removed from the WifiManager first and then from the store.
     */
    override fun forgetWifiConfiguration(wifiConfiguration: WifiConfiguration) {
        CoroutineScope(ioDispatcher).launch {
            WifiConfigurationUtilities.forgetWifiConfiguration(wifiManager, wifiConfiguration)
            wifiConfigurationStore.forgetWifiConfiguration(wifiConfiguration)
        }
    }

    override fun getWifiConfiguration(wifiSSID: WifiSSID): WifiConfiguration? =
        wifiConfigurationStore.getWifiConfiguration(wifiSSID)

    override fun updateWifiConfiguration(wifiConfiguration: WifiConfiguration) {
        wifiConfigurationStore.saveWifiConfiguration(wifiConfiguration)
    }
}
