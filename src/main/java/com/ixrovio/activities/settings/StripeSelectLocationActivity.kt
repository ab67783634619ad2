/*
 * Lets the user pick or create a Stripe card-reader location before moving on to reader selection.
 * On create it fetches the account's existing reader locations for the current currency and
 * account type, parses them into Location values and rebuilds a list of settings cells headed by a
 * "use my location" cell. That cell asks for location permission if needed, gets the device's
 * current Address from LocManager, and then either reuses a matching server location or creates a
 * new one. The chosen id is kept in _selectedLocationId and handed to StripeDeviceManager when
 * Done is tapped.
 */
package com.ixrovio.activities.settings

import android.content.Intent
import android.location.Address
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.node.ArrayNode
import com.google.android.material.button.MaterialButton
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.runAfterDelay
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.managers.LocManager
import com.ixrovio.managers.stripe.StripeAccountManager
import com.ixrovio.managers.stripe.StripeDeviceManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class StripeSelectLocationActivity : BoxOfficeActivity() {
    /**
     * One reader location in the shape the server returns it. A Location built from the device
     * address has an empty id until it is matched against, or saved to, the server.
     */
    data class Location(
        val id: String,
        val line1: String,
        val line2: String,
        val city: String,
        val state: String,
        val country: String,
        val postalCode: String,
        val displayName: String
    )

    /**
     * Set when the system-settings button is tapped, so that onResume asks for the address again
     * only after the user comes back from the app's settings page.
     */
    private var _isEnableLocationClicked = false
    /**
     * Null until a location is chosen. _refreshSettings compares it with each Location.id to
     * decide which row shows RADIO_ON.
     */
    private var _selectedLocationId: String? = null
    /**
     * Always the first row. Tapping it gets the address straight away when permission is already
     * held; otherwise the answer arrives in onRequestPermissionsResult.
     */
    private val _useMyLocationCell = SettingsCellData(
        title = localized(com.ixrovio.library.R.string.stripe_use_my_location), accessory = SettingsCellData.Accessory.ARROW
    ) {
        if (_locManager.hasPermission) {
            _getCurrentAddress()
        } else {
            _locManager.requestPermission(this)
        }
    }
    private val _locationAdapter = SettingsAdapter()
    private val _locManager = LocManager.instance
    /**
     * Rebuilt from scratch by _refreshSettings and passed to the adapter in _reloadData.
     */
    var settingsCells: MutableList<SettingsCellData> = mutableListOf()
    private val _addressList = mutableListOf<Location>()

    /**
     * Assigned in onCreate only when the account manager has a currency; without one, onCreate
     * returns before the first fetch.
     */
    lateinit var _currency: String
    /**
     * Read once, when the activity is built. Its value string is sent with every fetch and create
     * request.
     */
    private var _accountType: AccountType = StripeAccountManager.instance.accountType
    private lateinit var _address: Address

    /**
     * Cancelled in onDestroy, which abandons any address lookup still waiting.
     */
    private val scope = MainScope()

    // region Overridden methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stripe_configuration)
        findViewById<MaterialButton>(R.id.btnDone).text = localized(com.ixrovio.library.R.string.common_done)
        findViewById<TextView>(R.id.tvStripeDeviceModel).text =
            localized(com.ixrovio.library.R.string.please_enable_location_services_message)

        // Done stays disabled until some path sets a selected location id.
        _enableConnectButton(false)

        // setup recycler view
        findViewById<RecyclerView>(R.id.rvStripeDeviceCategoryList).apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@StripeSelectLocationActivity)
            adapter = _locationAdapter
        }
        // Seeds the list with the use-my-location row. The adapter receives it on the next
        // _reloadData.
        settingsCells.add(_useMyLocationCell)
        _registerClickListeners()

        // With no currency the location list is never fetched, and no cells are pushed to the
        // adapter from here.
        val currency = StripeAccountManager.instance.currency ?: return
        _currency = currency

        _getTerminalLocationList(_currency, _accountType.value)
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        findViewById<ProgressBar>(R.id.progress_bar).setVisible(false)

        if (requestCode == _locManager.LOCATION_REQUEST_CODE) {
            // A status of 0 is PackageManager.PERMISSION_GRANTED. An empty result, which happens
            // when the request is interrupted, is treated as a denial and shows the
            // enable-location view.
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                _getCurrentAddress()
            } else {
                findViewById<LinearLayout>(R.id.enable_location_view).setVisible(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs when the user comes back from system settings after turning on the permission
        // there.
        if (_isEnableLocationClicked && _locManager.hasPermission) {
            findViewById<LinearLayout>(R.id.enable_location_view).setVisible(false)
            _getCurrentAddress()
        }
    }

    // endregion

    // region Private methods

    private fun _getCurrentAddress() {
        findViewById<ProgressBar>(R.id.progress_bar).setVisible(true)
        scope.launch(Dispatchers.Main) {
            // Suspends until LocManager supplies an address. A null result stops the flow here.
            val locationAddress = _locManager.awaitAddress()

            locationAddress?.let {
                _address = it
                _postCurrentLocation(_address, _currency, _accountType.value)
            }
        }
    }

    /**
     * On a failed fetch the list is still refreshed, so it shows only the use-my-location row, and
     * _reloadData hides the spinner.
     */
    private fun _getTerminalLocationList(currency: String, accType: String) {
        findViewById<ProgressBar>(R.id.progress_bar).setVisible(true)

        UniverseClient.instance.getReaderLocations(
            accType, currency
        ) { res ->
            if (res.success()) {
                _parseAndSetLocationList(res)
            } else {
                _refreshSettings()
            }
        }
    }

    private fun _navigateToAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package:" URI opens this app's own details page in system settings.
            data = Uri.parse("package:" + this@StripeSelectLocationActivity.packageName)
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }

    private fun _parseAndSetLocationList(res: UniverseResponse) {
        // Expects result.data to be an array. The list is cleared first, so each fetch replaces
        // the previous locations instead of appending to them.
        val json = res.json!!.get("result")
        val data = json.get("data") as ArrayNode
        _addressList.clear()
        data.forEach { node ->
            val addressNode = node["address"]

            // Extract fields
            val id = node["id"].textValue()
            val line1 = addressNode["line1"].textValue()
            // line2 is optional. Whether the key is missing or holds a JSON null, textValue yields
            // null and the field becomes "".
            val line2 = addressNode["line2"]?.textValue() ?: ""
            val city = addressNode["city"].textValue()
            val state = addressNode["state"].textValue()
            val country = addressNode["country"].textValue()
            val postalCode = addressNode["postal_code"].textValue()
            val displayName = node["display_name"].textValue()

            val location = Location(id, line1, line2, city, state, country, postalCode, displayName)
            _addressList.add(location)
        }
        _refreshSettings()
    }

    /**
     * Turns a platform Address into a Location. Any field the geocoder leaves null or empty
     * becomes "".
     */
    private fun _postCurrentLocation(address: Address, currency: String, accType: String) {
        var line1 = ""
        // maxAddressLineIndex is -1 when the address has no lines, so both line1 and line2 stay
        // "".
        if (address.maxAddressLineIndex >= 0) {
            line1 = address.getAddressLine(0)
        }
        var line2 = ""
        if (address.maxAddressLineIndex >= 1) {
            line2 = address.getAddressLine(1)
        }

        var city = ""
        if (!address.locality.isNullOrEmpty()) {
            city = address.locality
        }

        var state = ""
        if (!address.adminArea.isNullOrEmpty()) {
            state = address.adminArea
        }

        var country = ""
        if (!address.countryCode.isNullOrEmpty()) {
            country = address.countryCode
        }

        var postalCode = ""
        if (!address.postalCode.isNullOrEmpty()) {
            postalCode = address.postalCode
        }

        // With featureName "12" and thoroughfare "Main St" the name is "12 Main St". With no
        // thoroughfare it is just the featureName, or "".
        val displayName: String = if (address.thoroughfare.isNullOrEmpty()) {
            address.featureName ?: ""
        } else {
            "${address.featureName} ${address.thoroughfare}"
        }

        // The id is left empty because the duplicate check ignores ids.
        val location = Location("", line1, line2, city, state, country, postalCode, displayName)

        // look for duplicated reader location
        val id = _checkIfLocationAlreadyExists(_addressList, location)
        // With no match, a new location is created on the server. On success the new id is
        // selected and the list is fetched again so the new row appears with its radio on. On
        // failure only the spinner is hidden.
        if (id == null) {
            UniverseClient.instance.createReaderLocation(
                location.line1,
                location.line2,
                location.city,
                location.state,
                location.country,
                location.postalCode,
                location.displayName,
                accType,
                currency
            ) { res ->
                if (res.success()) {
                    // Parsed the same way as the entries in _parseAndSetLocationList. Of the
                    // parsed fields, only the id is used afterwards.
                    val json = res.json!!.get("result")
                    val addr = json.get("address")
                    // Extract fields
                    val id = json["id"].textValue()
                    val line1 = addr["line1"].textValue()
                    val line2 = addr["line2"]?.textValue() ?: ""
                    val city = addr["city"].textValue()
                    val state = addr["state"].textValue()
                    val country = addr["country"].textValue()
                    val postalCode = addr["postal_code"].textValue()
                    val displayName = json["display_name"].textValue()

                    val location = Location(
                        id, line1, line2, city, state, country, postalCode, displayName
                    )

                    _selectedLocationId = location.id
                    _enableConnectButton(true)
                    _getTerminalLocationList(_currency, _accountType.value)
                } else {
                    findViewById<ProgressBar>(R.id.progress_bar).setVisible(false)
                }
            }
        } else {
            // A matching location already exists, so it is selected without any network call.
            _selectedLocationId = id
            _enableConnectButton(true)
            _refreshSettings()
        }
    }

    /**
     * A match needs all seven address and name fields to be exactly equal, case included. The id
     * of the first match is returned, and an empty list gives null.
     */
    private fun _checkIfLocationAlreadyExists(
        locations: List<Location>, location2: Location
    ): String? {
        // Check if any location in the list matches the second location's properties
        return locations.find { location ->
            location.line1 == location2.line1 && location.line2 == location2.line2 && location.city == location2.city && location.state == location2.state && location.country == location2.country && location.postalCode == location2.postalCode && location.displayName == location2.displayName
        }?.id // If a match is found, return the id
    }

    private fun _refreshSettings() {
        // Every refresh starts from an empty list, which keeps the use-my-location row first and
        // avoids duplicate rows.
        settingsCells.clear()
        settingsCells.add(_useMyLocationCell)
        // Tapping a row enables Done, selects its id and rebuilds the list so the radio moves to
        // that row.
        settingsCells.addAll(_addressList.map { location ->
            SettingsCellData(
                title = location.displayName,
                accessory = if (_selectedLocationId == location.id) SettingsCellData.Accessory.RADIO_ON else SettingsCellData.Accessory.RADIO_OFF,
                onTap = {
                    _enableConnectButton(true);
                    _selectedLocationId = location.id
                    _refreshSettings()
                })
        })
        _reloadData()
    }

    private fun _registerClickListeners() {
        // click listeners
        findViewById<MaterialButton>(R.id.imageButtonSettings).setOnClickListener {
            // Read in onResume to decide whether to query the address when the user returns.
            _isEnableLocationClicked = true
            _navigateToAppSettings()
        }
        findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            // Any reader discovery still running is stopped before the screen closes.
            StripeDeviceManager.instance.cancelDiscoverReadersIfNeeded()
            IntentHelper.finish(this)
        }
        findViewById<MaterialButton>(R.id.btnDone).setOnClickListener {
            // go to next page with selected location
            StripeDeviceManager.instance.selectedReaderLocationId = _selectedLocationId
            IntentHelper.navigateToActivity(
                this, StripeSelectReaderActivity::class.java, true
            )
        }
    }

    /**
     * Enabled state, clickability and opacity are always set together, and a disabled button is
     * dimmed to half opacity.
     */
    private fun _enableConnectButton(enabled: Boolean) {
        findViewById<MaterialButton>(R.id.btnDone).isEnabled = enabled
        findViewById<MaterialButton>(R.id.btnDone).isClickable = enabled
        findViewById<MaterialButton>(R.id.btnDone).alpha = if (enabled) 1.0f else 0.5f
    }

    // endregion

    // region Helper
    fun _reloadData() {
        // The adapter is updated and the spinner hidden only after a 500 ms delay, so any error
        // path that needs to hide the spinner also goes through here.
        runAfterDelay(500) {
            _locationAdapter.settingsCells = settingsCells
            _locationAdapter.notifyDataSetChanged()
            findViewById<ProgressBar>(R.id.progress_bar).setVisible(false)
        }
    }
    // endregion
}
