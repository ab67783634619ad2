/*
 * Turns Wi-Fi supplicant state broadcasts into one authentication result, written to the shared
 * authResult flow, and clears the shared isProcessing flag once it is decided. Each broadcast goes
 * through onSupplicantState, which stores intermediate states and reads the latest one when
 * DISCONNECTED arrives. Every broadcast also restarts a main-thread timeout that reports
 * UnknownError if processing is still set.
 */
package com.stripe.core.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.SupplicantState.COMPLETED
import android.net.wifi.SupplicantState.DISCONNECTED
import android.net.wifi.SupplicantState.FOUR_WAY_HANDSHAKE
import android.net.wifi.SupplicantState.SCANNING
import android.net.wifi.WifiManager.EXTRA_NEW_STATE
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow

internal class WifiStateBroadcastReceiver(
    private val isProcessing: MutableStateFlow<Boolean>,
    private val authResult: MutableStateFlow<WifiAuthenticationResult?>
) : BroadcastReceiver() {

    companion object {
        // If no further supplicant state arrives within this time while still processing,
        // the attempted connection is aborted with an unknown error.
        private const val TIMEOUT_MILLIS = 7500L
    }

    /**
     * Holds the non-terminal states seen so far; COMPLETED and DISCONNECTED are never added, and
     * only the last entry is read.
     */
    private val supplicantStates = mutableListOf<SupplicantState>()

    private val handler = Handler(Looper.getMainLooper())

    override fun onReceive(context: Context, intent: Intent) {
        intent.getParcelableExtra<SupplicantState>(EXTRA_NEW_STATE)?.let {
            onSupplicantState(it)
            // Dropping every pending callback first makes the timeout count from the latest state:
            // states at 0 ms and 5000 ms give a deadline at 12500 ms.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(
                {
                    // compareAndSet means the timeout reports only while no result has yet cleared
                    // isProcessing.
                    if (isProcessing.compareAndSet(true, false)) {
                        supplicantStates.clear()
                        authResult.value = WifiAuthenticationResult.UnknownError
                    }
                },
                TIMEOUT_MILLIS
            )
        }
    }

    @Suppress("CyclomaticComplexMethod")
    internal fun onSupplicantState(supplicantState: SupplicantState) {
        var finished = false
        when (supplicantState) {
            COMPLETED -> {
                authResult.value = WifiAuthenticationResult.Success
                finished = true
            }
            DISCONNECTED -> {
                // A DISCONNECTED after any other state, or with no history, sets no result and
                // leaves the flow waiting for more states or the timeout.
                when (supplicantStates.lastOrNull()) {
                    FOUR_WAY_HANDSHAKE -> {
                        authResult.value = WifiAuthenticationResult.InvalidPassword
                        finished = true
                    }
                    SCANNING -> {
                        authResult.value = WifiAuthenticationResult.InvalidSsid
                        finished = true
                    }
                    else -> {}
                }
            }
            else -> {
                supplicantStates.add(supplicantState)
            }
        }
        if (finished) {
            // Cleanup if this is the final result
            supplicantStates.clear()
            isProcessing.value = false
        }
    }
}
