/*
 * Lets the user pick one card reader from those found by Stripe Terminal discovery and connect to
 * it. onCreate sets up the list, then either requests fine location permission or, if it is
 * already held, initializes the device manager and starts discovery. The permission callback for
 * this request code also starts discovery. While the screen is resumed it is subscribed to the
 * store, so newState receives each terminal connection state, shows the progress bar only while
 * discovering, and on Discovered rebuilds the reader map and redraws the list. Tapping a row moves
 * the selection, and the save button connects the selected reader and closes the screen.
 */
package com.ixrovio.activities.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.stripe.stripeterminal.external.models.Reader
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.StripeTerminal.ConnectionState
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.common.GlobalErrorHandler
import com.ixrovio.library.common.exhaustive
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.common.setVisible
import com.ixrovio.managers.stripe.StripeDeviceManager
import com.ixrovio.library.R as LibraryR

class StripeSelectReaderActivity : BoxOfficeActivity() {
    // Companion State
    companion object {
        /**
         * Matches the permission result in onRequestPermissionsResult to the request made in
         * _checkPermissions.
         */
        private const val REQUEST_LOCATION_PERMISSION = 4
    }

    // State
    private var _selectedReaderId: String? = null
    /**
     * Keyed by serial number; readers sharing a serial collapse into one entry, and the last one
     * in the discovered list wins.
     */
    private val _discoveredReaders = mutableMapOf<String, Reader>()
    private val _readersAdapter = SettingsAdapter()

    override fun newState(state: BoxOffice) {
        super.newState(state)

        val terminalState = state.stripeTerminalState

        val showProgress: Boolean
        // Each branch must assign showProgress, and exhaustive forces every ConnectionState case
        // to be handled here.
        when (val connectionState = terminalState.connectionState) {
            is ConnectionState.Connected -> {
                logDebug(this) { "NewState: Connected" }

                // The level is compared as a fraction, so 0.10 triggers the warning and 0.20 does
                // not; it repeats on every Connected update while the level stays low.
                if (terminalState.batteryLevel < 0.15) {
                    GlobalErrorHandler.displayError(
                        localized(LibraryR.string.low_battery),
                        localizedFormat(LibraryR.string.terminal_needs_charging, terminalState.batteryLevel)
                    )
                }

                showProgress = false
            }
            ConnectionState.Connecting -> {
                logDebug(this) { "NewState: Connecting" }
                showProgress = false
            }
            ConnectionState.Disconnected -> {
                logDebug(this) { "NewState: Disconnected" }
                showProgress = false
            }
            ConnectionState.Discovering -> {
                logDebug(this) { "NewState: Discovering" }
                showProgress = true
            }
            is ConnectionState.Discovered -> {
                logDebug(this) { "NewState: Discovered" }
                _updateDiscoveredReaders(connectionState)
                showProgress = false
            }
            is ConnectionState.Updating -> {
                showProgress = false
            }
        }.exhaustive

        // Only the Discovering state leaves the bar visible.
        findViewById<ProgressBar>(R.id.progress_bar).setVisible(showProgress)
    }

    // View Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stripe_configuration)

        findViewById<RecyclerView>(R.id.recycler).let { recycler ->
            recycler.setHasFixedSize(false)
            recycler.layoutManager = LinearLayoutManager(this)
            recycler.adapter = _readersAdapter
        }

        // With no readers discovered yet, the refresh that follows draws an empty list.
        _checkPermissions()
        _refreshSettings()

        findViewById<MaterialButton>(R.id.button).setOnClickListener {
            // Stops any running discovery before leaving, so it does not outlive this screen.
            StripeDeviceManager.instance.cancelDiscoverReadersIfNeeded()
            IntentHelper.finish(this)
        }

        findViewById<MaterialButton>((R.id.save)).setOnClickListener {
            _connectReader(_selectedReaderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // newState is only delivered between onResume and onPause.
        BoxOfficeApp.store.setSubscribed(this, subscribed = true)
    }

    override fun onPause() {
        super.onPause()
        BoxOfficeApp.store.setSubscribed(this, subscribed = false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Discovery starts whatever the grant results contain.
            _initializeTerminalAndBeginDiscovery()
        }
    }

    // Initialization
    private fun _checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION_PERMISSION)
        } else {
            _initializeTerminalAndBeginDiscovery()
        }
    }

    private fun _initializeTerminalAndBeginDiscovery() {
        StripeDeviceManager.instance.initialize(this.application.applicationContext)
        StripeDeviceManager.instance.discoverReaders()
    }

    private fun _updateDiscoveredReaders(discovered: ConnectionState.Discovered) {
        _discoveredReaders.clear()
        _discoveredReaders.putAll(
            discovered.readers.map { reader ->
                reader.serialNumber.orEmpty() to reader
            }.toMap()
        )

        // Keeps the current choice if that reader is still present; otherwise selects the first
        // key. For example, if "A" was selected and only "B" and "C" are now found, "B" becomes
        // selected. With no readers, the selection becomes null.
        if (_selectedReaderId == null || !_discoveredReaders.containsKey(_selectedReaderId)) {
            _selectedReaderId = _discoveredReaders.keys.firstOrNull()
        }

        logDebug(this) { "Display ${_discoveredReaders.size} readers" }

        // Rebuilds the rows on the main thread 200 ms later, so a burst of Discovered updates
        // redraws after the map has settled.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                _refreshSettings()
            },
            200,
        )
    }

    private fun _refreshSettings() {
        // The whole cell list is rebuilt from the map each time, and only the selected serial gets
        // RADIO_ON.
        _readersAdapter.settingsCells = (
            _discoveredReaders.map { reader ->
                SettingsCellData(
                    reader.key,
                    accessory = if (_selectedReaderId == reader.key) {
                        SettingsCellData.Accessory.RADIO_ON
                    } else {
                        SettingsCellData.Accessory.RADIO_OFF
                    },
                    onTap = { view ->
                        _selectedReaderId = reader.key
                        _refreshSettings()
                    },
                )
            }
        )

        // Returns to the top because rows may reorder or change count after a rebuild.
        findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)
    }

    private fun _connectReader(serialNumber: String?) {
        val state = BoxOfficeApp.store.state

        // Does nothing and keeps the screen open unless the terminal is idle and the selected
        // serial is still in the current map, so a reader that dropped out of discovery cannot be
        // connected.
        if (state.stripeTerminalState.isIdle && serialNumber != null && _discoveredReaders.containsKey(serialNumber)) {
            StripeDeviceManager.instance.connectReader(_discoveredReaders[serialNumber])
            IntentHelper.finish(this)
        }
    }
}
