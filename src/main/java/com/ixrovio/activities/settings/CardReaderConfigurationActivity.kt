/*
 * Lets a user pick which card reader the app uses, and for a Stripe reader shows currency and
 * connect rows. onCreate works out from intent extras and saved preferences which of three modes
 * applies. Taps on reader rows write the choice to the store for that mode and then call
 * _refreshSettings. _refreshSettings recomputes the checked, grayed and enabled state of the rows
 * and reloads the list. While the screen is resumed it subscribes to the app store, and each
 * terminal connection change updates the connect row's title and subtitle.
 */
package com.ixrovio.activities.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.uniiverse.ticketmanager.R as AppR
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.common.store.StripeTerminal.ConnectionState
import com.ixrovio.library.common.Constants
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.TeamConfiguration
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.common.models.SettingsCellData.Accessory.ARROW
import com.ixrovio.library.common.models.SettingsCellData.Accessory.RADIO_OFF
import com.ixrovio.library.common.models.SettingsCellData.Accessory.RADIO_ON
import com.ixrovio.library.common.models.SettingsCellData.Accessory.SWITCH_OFF
import com.ixrovio.library.common.models.SettingsCellData.Accessory.SWITCH_ON
import com.ixrovio.library.data.enums.CardReader
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.Configuration
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.ixrovio.library.R
import com.ixrovio.managers.stripe.StripeAccountManager
import com.ixrovio.managers.stripe.StripeDeviceManager

import org.rekotlin.StoreSubscriber

/**
 * Turns on the logDebug output used in _refreshSettings, onPause, onResume and newState.
 */
@DebugLoggingEnabled(enabled = true)
class CardReaderConfigurationActivity : SettingsActivity(), StoreSubscriber<BoxOffice> {

    // Flag
    private var _fromInviteTeammates = false
    /**
     * Set from the SELL_AND_SCAN_KEY extra; it is part of choosing LOCAL_CONFIGURATION and also
     * gates the Stripe sub-rows in loadSettings.
     */
    private var _fromSellAndScanSettings = false
    /**
     * True when PrefsHelper reports sign-in through join-team; only then is
     * _hostJoinTeamConfiguration loaded.
     */
    private var _isTeammate = false

    // Private vars
    private var _hostJoinTeamConfiguration: TeamConfiguration? = null
    /**
     * The reader picked on this screen in LOCAL_CONFIGURATION mode; onCreate sets it from the host
     * configuration, and it stays null for a user who is not a teammate.
     */
    private var _selectedCardReader: CardReader? = CardReader.NONE
    /**
     * Starts as Disconnected, so a first store state that is also Disconnected is treated as no
     * change by _updateTerminalConnectionState.
     */
    private var _terminalConnectionState: ConnectionState = ConnectionState.Disconnected
    /**
     * Chooses which store a tap writes to and how _refreshSettings computes row state; set once in
     * onCreate by _setCardReaderOrigin.
     */
    private var _cardReaderOrigin: Configuration = Configuration.ADMIN_CONFIGURATION

    /**
     * Its accessory is computed once, during construction, from _hostJoinTeamConfiguration. NONE,
     * STRIPE_READER and TAP_TO_PAY all map to RADIO_ON.
     */
    private val _noneSetting = SettingsCellData(
        title = localized(AppR.string.none),
        accessory = when (this._hostJoinTeamConfiguration?.cardReader) {
            CardReader.NONE -> RADIO_ON
            CardReader.STRIPE_READER -> RADIO_ON
            CardReader.TAP_TO_PAY -> RADIO_ON
            else -> RADIO_OFF
        },
        onTap = { _setPreferences(reader = CardReader.NONE, CardReaderPreference.NONE) },
    )

    private val _thirdPartySetting = SettingsCellData(
        title = localized(AppR.string.third_party_reader),
        accessory = if (this._hostJoinTeamConfiguration?.cardReader == CardReader.THIRD_PARTY_READER) RADIO_ON else RADIO_OFF,
        onTap = { _setPreferences(reader = CardReader.THIRD_PARTY_READER, CardReaderPreference.THIRD_PARTY) },
    )

    private val _squareSetting = SettingsCellData(
        title = localized(AppR.string.square_reader),
        accessory = if (this._hostJoinTeamConfiguration?.cardReader == CardReader.SQUARE_READER) RADIO_ON else RADIO_OFF,
        onTap = { _setPreferences(reader = CardReader.SQUARE_READER, CardReaderPreference.SQUARE) },
    )

    private val _stripeReader = SettingsCellData(
        title = localized(AppR.string.stripe_reader),
        subTitle = localized(R.string.stripe_readers_list),
        accessory = RADIO_OFF,
        onTap = { _setPreferences(reader = CardReader.STRIPE_READER, CardReaderPreference.STRIPE_READER) },
    )

    /**
     * Tapping sets TAP_TO_PAY like the other reader rows, but loadSettings does not put this row
     * in the list.
     */
    private val _tapToPay = SettingsCellData(
        title = localized(AppR.string.tap_to_pay),
        accessory = RADIO_OFF,
        onTap = { _setPreferences(reader = CardReader.TAP_TO_PAY, CardReaderPreference.TAP_TO_PAY) },
    )

    private val _currencySetting = SettingsCellData(
        title = localized(R.string.currency),
        accessory = ARROW,
        onTap = { startActivity(Intent(this@CardReaderConfigurationActivity, StripeCurrencyActivity::class.java)) }
    )

    /**
     * Each tap reads the live store state, not _terminalConnectionState. When a reader is
     * connected the tap disconnects it; otherwise it opens the PCI consent screen before any
     * connection.
     */
    private val _toggleConnectionSetting = SettingsCellData(
        title = localized(R.string.connect),
        accessory = ARROW,
        onTap = {
            if (BoxOfficeApp.store.state.stripeTerminalState.connectionState is ConnectionState.Connected) {
                StripeDeviceManager.instance.disconnectReader()
            } else {
                startActivity(Intent(this, StripePCIConsentActivity::class.java))
            }
        }
    )

    /**
     * The initial switch state mirrors the global Constants.SIMULATOR_ENABLED flag at construction
     * time.
     */
    private val _enableSimulatorSetting = SettingsCellData(
        title = localized(R.string.common_use_simulator),
        accessory = if (Constants.SIMULATOR_ENABLED) {
            SWITCH_ON
        } else {
            SWITCH_OFF
        },
        onTap = { _updateEnableSimulator() }
    )

    /**
     * Every mode sets isChecked on all five reader rows, and LOCAL_CONFIGURATION also sets
     * isGrayed and isEnabled. Other Configuration values change no rows but still reload the list.
     */
    private fun _refreshSettings() {
        logDebug { "_refreshSettings" }
        when (_cardReaderOrigin) {
            Configuration.INVITE_TEAMMATES -> {
                // Checks show the host configuration's reader, which is what a tap writes in this
                // mode, not the local preference.
                val configuration = PrefsHelper.hostJoinTeamConfiguration
                _noneSetting.isChecked = configuration.cardReader == CardReader.NONE
                _thirdPartySetting.isChecked = configuration.cardReader == CardReader.THIRD_PARTY_READER
                _stripeReader.isChecked = configuration.cardReader == CardReader.STRIPE_READER
                _squareSetting.isChecked = configuration.cardReader == CardReader.SQUARE_READER
                _tapToPay.isChecked = configuration.cardReader == CardReader.TAP_TO_PAY
            }
            // The host's reader limits what the teammate may pick, and checks follow the local
            // choice. For example, if the host uses THIRD_PARTY_READER, only the third-party row
            // is enabled and ungrayed. If the host uses STRIPE_READER, both None and Stripe stay
            // enabled.
            Configuration.LOCAL_CONFIGURATION -> {
                val configuration = PrefsHelper.hostJoinTeamConfiguration
                _noneSetting.isGrayed = configuration.cardReader == CardReader.THIRD_PARTY_READER || configuration.cardReader == CardReader.SQUARE_READER
                _thirdPartySetting.isGrayed = configuration.cardReader != CardReader.THIRD_PARTY_READER
                _stripeReader.isGrayed = configuration.cardReader != CardReader.STRIPE_READER
                _squareSetting.isGrayed = configuration.cardReader != CardReader.SQUARE_READER
                _tapToPay.isGrayed = configuration.cardReader != CardReader.TAP_TO_PAY

                _noneSetting.isEnabled = configuration.cardReader == CardReader.NONE || configuration.cardReader == CardReader.STRIPE_READER || configuration.cardReader == CardReader.TAP_TO_PAY
                _thirdPartySetting.isEnabled = configuration.cardReader == CardReader.THIRD_PARTY_READER
                _stripeReader.isEnabled = configuration.cardReader == CardReader.STRIPE_READER
                _squareSetting.isEnabled = configuration.cardReader == CardReader.SQUARE_READER
                _tapToPay.isEnabled = configuration.cardReader == CardReader.TAP_TO_PAY

                _noneSetting.isChecked = _selectedCardReader == CardReader.NONE
                _thirdPartySetting.isChecked = _selectedCardReader == CardReader.THIRD_PARTY_READER
                _stripeReader.isChecked = _selectedCardReader == CardReader.STRIPE_READER
                _squareSetting.isChecked = _selectedCardReader == CardReader.SQUARE_READER
                _tapToPay.isChecked = _selectedCardReader == CardReader.TAP_TO_PAY
            }
            // In admin mode the checks come only from the stored CardReaderPreference.
            Configuration.ADMIN_CONFIGURATION -> {
                _noneSetting.isChecked = PrefsHelper.cardReaderPreference == CardReaderPreference.NONE
                _thirdPartySetting.isChecked = PrefsHelper.cardReaderPreference == CardReaderPreference.THIRD_PARTY
                _stripeReader.isChecked = PrefsHelper.cardReaderPreference == CardReaderPreference.STRIPE_READER
                _squareSetting.isChecked = PrefsHelper.cardReaderPreference == CardReaderPreference.SQUARE
                _tapToPay.isChecked = PrefsHelper.cardReaderPreference == CardReaderPreference.TAP_TO_PAY
            }
            else -> {}
        }

        // Reloading is deferred 200 ms on the main looper. Each call posts its own reload and none
        // is cancelled, so fast taps or state changes queue several reloads.
        Handler(Looper.getMainLooper()).postDelayed({
            reloadData()
        }, 200)
    }

    /**
     * Read, modify and write back the whole host configuration, so its other fields are kept.
     */
    private fun _setCardReaderHostPreference(reader: CardReader) {
        val configuration = PrefsHelper.hostJoinTeamConfiguration
        configuration.cardReader = reader
        PrefsHelper.setHostJoinTeamConfiguration(configuration)
    }

    /**
     * Order of precedence: the invite extra always wins. LOCAL_CONFIGURATION needs all three of
     * teammate sign-in, the sell-and-scan extra and limitCardReaderSelection == true. Every other
     * case falls back to ADMIN_CONFIGURATION.
     */
    private fun _setCardReaderOrigin() {
        _fromInviteTeammates = intent.getBooleanExtra(INVITE_TEAMMATES_KEY, false)
        _fromSellAndScanSettings = intent.getBooleanExtra(SELL_AND_SCAN_KEY, false)
        _isTeammate = PrefsHelper.didSignInWithJoinTeam
        if (_isTeammate) {
            _hostJoinTeamConfiguration = PrefsHelper.hostJoinTeamConfiguration
        }

        _cardReaderOrigin = if (_fromInviteTeammates) {
            Configuration.INVITE_TEAMMATES
        } else if (_isTeammate && _fromSellAndScanSettings && _hostJoinTeamConfiguration?.limitCardReaderSelection == true) {
            Configuration.LOCAL_CONFIGURATION
        } else {
            Configuration.ADMIN_CONFIGURATION
        }
    }

    /**
     * Any change of reader preference also resets the saved payment method to NONE.
     */
    private fun _setCardReaderPreference(cardReaderPreference: CardReaderPreference) {
        PrefsHelper.setCardReaderPreference(cardReaderPreference)
        PrefsHelper.setSavedPaymentMethod(SavedPaymentMethod.NONE)
    }

    /**
     * LOCAL_CONFIGURATION records the local choice and also saves the stored preference.
     * INVITE_TEAMMATES only edits the host configuration and leaves the user's own preference
     * untouched. Admin mode saves the preference. Every path ends with a row refresh.
     */
    private fun _setPreferences(reader: CardReader, selectedCardReader: CardReaderPreference) {
        if (_cardReaderOrigin == Configuration.LOCAL_CONFIGURATION) {
            _selectedCardReader = reader
            _setCardReaderPreference(selectedCardReader)
        } else if (_cardReaderOrigin == Configuration.INVITE_TEAMMATES) {
            _setCardReaderHostPreference(reader)
        } else {
            _setCardReaderPreference(selectedCardReader)
        }
        _refreshSettings()
    }

    /**
     * Inserts the rows directly after cellData. If cellData were missing, indexOf gives -1, so the
     * rows would go at index 0. The last inserted row gets the big bottom separator.
     */
    private fun _showSubSettings(cellData: SettingsCellData, currencySelected: Boolean, settingsList: MutableList<SettingsCellData>) {
        if (currencySelected) {
            settingsList.addAll(settingsList.indexOf(cellData) + 1, listOf(_currencySetting, _toggleConnectionSetting))
            _currencySetting.showBigBottom = false
            _toggleConnectionSetting.showBigBottom = true
        } else {
            settingsList.addAll(settingsList.indexOf(cellData) + 1, listOf(_currencySetting))
            _currencySetting.showBigBottom = true
        }
    }

    /**
     * Equal states return early, so a repeated store update does not refresh the rows or post a
     * reload.
     */
    private fun _updateTerminalConnectionState(newConnectionState: ConnectionState) {
        if (this._terminalConnectionState == newConnectionState) {
            return
        }
        this._terminalConnectionState = newConnectionState

        when (newConnectionState) {
            is ConnectionState.Connected -> {
                _toggleConnectionSetting.title = localized(R.string.disconnect)
                _toggleConnectionSetting.subTitle = newConnectionState.reader.serialNumber
            }
            is ConnectionState.Connecting -> {
                // Connecting keeps whatever title was set before and only replaces the subtitle.
                _toggleConnectionSetting.subTitle = localized(R.string.stripe_terminal_connecting)
            }
            else -> {
                // Disconnected and any other state restore the Connect title and clear the serial
                // number.
                _toggleConnectionSetting.title = localized(R.string.connect)
                _toggleConnectionSetting.subTitle = null
            }
        }
        _refreshSettings()
    }

    /**
     * The list always holds None, third party, Square and Stripe, in that order. The currency and
     * connect rows are added below Stripe only when opened from sell-and-scan settings and the
     * Stripe row is checked.
     */
    override fun loadSettings(): List<SettingsCellData> {
        val stripeAccountManager = StripeAccountManager.instance
        val currencySelected = stripeAccountManager.isCurrencySelected

        if (currencySelected) {
            _currencySetting.subTitle = stripeAccountManager.currency
        } else {
            // Without a selected currency, the stored terminal currency is reset to an empty
            // string and the row shows no subtitle.
            PrefsHelper.setStripeTerminalCurrency("")
            _currencySetting.subTitle = ""
        }

        _noneSetting.showBigBottom = true
        _squareSetting.showBigBottom = true
        _thirdPartySetting.showBigBottom = true

        val loadedSettings = mutableListOf(_noneSetting, _thirdPartySetting, _squareSetting, _stripeReader)
        if (_fromSellAndScanSettings) {
            if (_stripeReader.isChecked) {
                _showSubSettings(_stripeReader, currencySelected, loadedSettings)
            }
        }
        return loadedSettings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads _cardReaderOrigin or _hostJoinTeamConfiguration.
        _setCardReaderOrigin()

        // A host using STRIPE_READER or TAP_TO_PAY starts the teammate at NONE. Any other host
        // reader is copied as is, and the value is null for non-teammates.
        _selectedCardReader = when (_hostJoinTeamConfiguration?.cardReader) {
            CardReader.STRIPE_READER -> CardReader.NONE
            CardReader.TAP_TO_PAY -> CardReader.NONE
            else -> _hostJoinTeamConfiguration?.cardReader
        }

        _refreshSettings()
    }

    override fun onPause() {
        super.onPause()
        logDebug { "onPause:Unsubscribing" }
        // Unsubscribing while paused means terminal state changes are not received until onResume.
        BoxOfficeApp.store.setSubscribed(this, false)
    }

    override fun onResume() {
        super.onResume()
        logDebug { "onResume:Subscribing" }
        BoxOfficeApp.store.setSubscribed(this, true)
    }

    override fun newState(state: BoxOffice) {
        logDebug { "newState" }
        // Only the terminal connection state of each store update is used.
        _updateTerminalConnectionState(state.stripeTerminalState.connectionState)
    }

    private fun _updateEnableSimulator() {
        // Copies the row's current checked state into the global simulator flag.
        Constants.SIMULATOR_ENABLED = this._enableSimulatorSetting.isChecked
    }

    companion object {
        /**
         * Boolean intent extras read by _setCardReaderOrigin; both default to false when absent.
         */
        const val INVITE_TEAMMATES_KEY = "InviteTeammates"
        const val SELL_AND_SCAN_KEY = "SellAndScan"
    }
}
