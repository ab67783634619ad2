/*
 * Builds a settings screen where a host sets the role and permissions a teammate gets, and shows a
 * QR invite that carries those settings. Role radio buttons and switch cells write into the
 * join-team configuration held by PrefsHelper, and each write is saved, then the cell list is
 * rebuilt or the QR is fetched again. `_configureRoleSettings` reloads the switches from prefs and
 * then rebuilds the list, so prefs stay the single source of the shown state. The QR image comes
 * from a background request that serialises the configuration; network changes and a timer set
 * from the code's expiry request a new one. A user who signed in through a team invite sees the
 * same screen read-only and no QR.
 */
package com.ixrovio.activities.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.forEach
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.activities.filter.FilterActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.R as LibraryR
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.TeamConfiguration
import com.ixrovio.library.common.TeamRole
import com.ixrovio.library.common.helpers.DateHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.NetworkManager
import com.ixrovio.library.views.HeaderView
import ids.ViewIds
import io.reactivex.Observable
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Activity that creates ability to invite teammates.
 */
@DebugLoggingEnabled(false)
class SettingsInviteTeammatesActivity : BoxOfficeActivity()
{
    /**
     * Every switch cell starts off; its real state is loaded by `_updateSettingsFromPrefs` before
     * the list is built. Each switch's action calls `_updatePrefsFromSettings`, which writes every
     * switch back to prefs, not only the one tapped.
     */
    private var _allowDashboardSetting:         SettingsCellData = SettingsCellData(localized(LibraryR.string.allow_dashboard_access),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    private var _sellHeaderSetting:             SettingsCellData = SettingsCellData(localized(LibraryR.string.kiosk_select_event_tab_title))
                                                    .asHeader()
    /**
     * Besides saving, toggling selling rebuilds the list, because `_configureRoleSettings` shows
     * the override-sold-out cell only while this switch is on.
     */
    private var _allowSellingSetting:           SettingsCellData = SettingsCellData(localized(LibraryR.string.allow_selling),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings(); _configureRoleSettings() }
    private var _overrideSoldOutSetting:        SettingsCellData = SettingsCellData(localized(LibraryR.string.override_sold_out),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    private var _allowRefundsSetting:           SettingsCellData = SettingsCellData(localized(LibraryR.string.allow_refunds),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    private var _allowGuestListSetting:         SettingsCellData = SettingsCellData(localized(LibraryR.string.allow_guest_list),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    private var _displayAttendeeCountSetting:   SettingsCellData = SettingsCellData(localized(LibraryR.string.display_attendee_count),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    private var _setupDefaultFiltersSetting:    SettingsCellData = SettingsCellData(localized(LibraryR.string.settings_setup_default_filters),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    /**
     * The subtitle is read from prefs once, when the field is set up, and is refreshed later by
     * `_updateSettingsFromPrefs`. Tapping opens the filter screen with extras asking it to edit
     * the team filter for the join-team configuration.
     */
    private var _filtersSetting:                SettingsCellData = SettingsCellData(localized(LibraryR.string.filters),
                                                    PrefsHelper.hostJoinTeamConfiguration.sharedFilters?.countAppliedTitle,
                                                    SettingsCellData.Accessory.ARROW) {
                                                    val intent = Intent(this, FilterActivity::class.java)
                                                    intent.putExtra("configure_join_team", true)
                                                    intent.putExtra("target_filter", FilterType.TEAM.value)
                                                    startActivity(intent)
                                                }
    /**
     * `withBigBottom` applies to the cell built on the line above, so the filter-editing switch
     * gets the larger bottom spacing.
     */
    private var _allowFilterEditingSetting:     SettingsCellData = SettingsCellData(localized(LibraryR.string.allow_filter_editing),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
                                                    .withBigBottom()
    private var _scanHeaderSetting:             SettingsCellData = SettingsCellData(localized(LibraryR.string.scanner_tab_title))
                                                    .asHeader()
    /**
     * Like the selling switch, this one also rebuilds the list, since the scan-mode cell is shown
     * only while scanning is allowed.
     */
    private var _allowScanningSetting:          SettingsCellData = SettingsCellData(localized(LibraryR.string.allow_scanning),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings(); _configureRoleSettings() }
    /**
     * The subtitle shows the configured scan mode; tapping opens the scan-mode screen flagged to
     * edit the join-team configuration.
     */
    private var _scanModeSetting:               SettingsCellData = SettingsCellData(localized(LibraryR.string.settings_default_scan_mode),
                                                    PrefsHelper.hostJoinTeamConfiguration.scanMode.localizedString,
                                                    SettingsCellData.Accessory.ARROW) {
                                                    val intent = Intent(this, ScanModeSettingsActivity::class.java)
                                                    intent.putExtra("configure_join_team", true)
                                                    startActivity(intent)
                                                }.withBigBottom()
    private var _allowHostFieldEditingSetting:  SettingsCellData = SettingsCellData(localized(LibraryR.string.allow_host_field_editing),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    /**
     * In the SELL role its bottom spacing is toggled at runtime so that it closes the group only
     * when the card-reader cell below it is hidden.
     */
    private var _limitCardReaderSelection:      SettingsCellData = SettingsCellData(localized(LibraryR.string.limit_card_reader_selection),
                                                    null, SettingsCellData.Accessory.SWITCH_OFF) { _updatePrefsFromSettings() }
    /**
     * Shown only while `_limitCardReaderSelection` is on; it opens the card-reader screen with the
     * `InviteTeammates` extra.
     */
    private var _cardReaderSetting:             SettingsCellData = SettingsCellData(localized(LibraryR.string.settings_card_reader),
                                                    PrefsHelper.hostJoinTeamConfiguration.cardReader.localizedString,
                                                    SettingsCellData.Accessory.ARROW) {
                                                    val intent = Intent(this, CardReaderConfigurationActivity::class.java)
                                                    intent.putExtra("InviteTeammates", true)
                                                    startActivity(intent)
                                                }.withBigBottom()
    /**
     * The subtitle is taken from the configured buyer-info requirement; tapping opens that
     * settings screen with the `InviteTeammates` extra.
     */
    private var _requireBuyerInfoSetting:       SettingsCellData = SettingsCellData(localized(LibraryR.string.settings_require_buyer_info),
                                                    PrefsHelper.hostJoinTeamConfiguration.requireBuyerInfo.localizedString,
                                                    SettingsCellData.Accessory.ARROW) {
                                                    val intent = Intent(this, RequireBuyerInfoSettingsActivity::class.java)
                                                    intent.putExtra("InviteTeammates", true)
                                                    startActivity(intent)
                                                }

    /**
     * References to the live cells built from these three settings, kept by `_includeSetting` so a
     * toggle can call `update()` on the cell in place instead of rebuilding the list.
     */
    private var _cardReaderCell:                        CompleteSettingsCell? = null
    private var _limitCardReaderCell:                   CompleteSettingsCell? = null
    private var _filterSettingCell:                     CompleteSettingsCell? = null

    /**
     * Holds the last team filter seen in `newState` so a change can be detected.
     */
    private var _currentFilter:                         FilterViewModel? = null
    /**
     * Seeded from the network state at construction; `onNetworkChanged` compares against it so the
     * QR is refetched only on an offline-to-online transition.
     */
    private var _isOnline:                              Boolean  = NetworkManager.instance.isOnline
    /**
     * The subscription that periodically refetches the join-team QR; it is disposed on pause and
     * replaced on each restart.
     */
    private var _refreshTimer:                          Disposable? = null

    /**
     * A getter, not a stored value, so each access reads the configuration currently held by
     * PrefsHelper.
     */
    private val _hostJoinTeamConfiguration get() = PrefsHelper.hostJoinTeamConfiguration

    /* ****************************************************************************************************************/
    //region Lifecycle
    /* ****************************************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings_invite_teammates)

        // toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // Maps the checked button to a role, with any other id treated as CUSTOM.
        findViewById<RadioGroup>(ViewIds.role_radio_group).setOnCheckedChangeListener { _, checkedId ->
            val role = when (checkedId) {
                findViewById<RadioButton>(ViewIds.scan_role_button).id -> TeamRole.SCAN
                findViewById<RadioButton>(ViewIds.sell_role_button).id -> TeamRole.SELL
                else -> TeamRole.CUSTOM
            }

            // `_configureRoleSettings` checks a button in code, which fires this listener; the
            // comparison keeps that from calling `_setRole` again and resetting the permissions to
            // the role defaults.
            if (_hostJoinTeamConfiguration.role != role) {
                _setRole(role)
            }
        }

        // A user who joined through a team invite gets a read-only view: an explanation is shown,
        // the QR area is hidden and the role buttons are disabled; `_includeSetting` disables each
        // cell too.
        val signingInWithTeamInvite = PrefsHelper.didSignInWithJoinTeam
        if (signingInWithTeamInvite) {
            title = resources.getString(LibraryR.string.teammate_permissions)
        }
        findViewById<TextView>(ViewIds.used_join_team_explanation).setVisible(signingInWithTeamInvite)
        findViewById<RelativeLayout>(ViewIds.qr_container).setVisible(!signingInWithTeamInvite)
        findViewById<RadioGroup>(ViewIds.role_radio_group).forEach { it.isEnabled = !signingInWithTeamInvite }
    }

    /**
     * A refresh needs a signed-in user and happens only when going from offline to online.
     * `_isOnline` is updated afterwards, so repeated "online" notices trigger no extra requests.
     */
    override fun onNetworkChanged(online: Boolean)
    {
        super.onNetworkChanged(online)
        if (online && AuthManager.instance.currentUserId != null && _isOnline != online) {
            _refreshJoinTeamToken()
        }
        _isOnline = online
    }

    /**
     * Stops the periodic QR refresh while the screen is not in the foreground.
     */
    override fun onPause()
    {
        super.onPause()
        _refreshTimer?.dispose()
    }

    override fun onResume()
    {
        // Runs on first show and on return from the detail screens opened by the arrow cells,
        // rebuilding the list from prefs and requesting a fresh QR.
        super.onResume()
        _configureRoleSettings()
        _refreshJoinTeamToken()
    }
    //endregion

    // region Actions
    private fun _configureRoleSettings()
    {
        // The list is rebuilt from scratch each time; the order of the `_includeSetting` calls
        // below is the order the cells appear on screen.
        findViewById<LinearLayout>(ViewIds.settings_container).removeAllViews()

        logDebug(SettingsInviteTeammatesActivity_configureRoleSettingsClosure)
        // Switch states must be loaded from prefs first, because the conditions below read
        // `isChecked` to decide which dependent cells to add.
        _updateSettingsFromPrefs()

        val role = _hostJoinTeamConfiguration.role
        val toCheck = when (role) {
            TeamRole.SCAN ->   findViewById<RadioButton>(ViewIds.scan_role_button)
            TeamRole.SELL ->   findViewById<RadioButton>(ViewIds.sell_role_button)
            TeamRole.CUSTOM -> findViewById<RadioButton>(ViewIds.custom_role_button)
        }

        // Checking the button only when it is unchecked avoids a redundant change event; the
        // listener ignores the event anyway when the role is unchanged.
        if (!toCheck.isChecked) {
            toCheck.isChecked = true
        }

        // Only the SELL role gives this cell large bottom spacing, and only while unchecked. For
        // example, SELL with the switch off shows no card-reader cell below, so this cell ends the
        // group; with it on, the card-reader cell's own big bottom ends it.
        _limitCardReaderSelection.showBigBottom = role == TeamRole.SELL
        if (role == TeamRole.SELL) {
            _limitCardReaderSelection.showBigBottom = !_limitCardReaderSelection.isChecked
        }

        // SELL and CUSTOM show the card-reader limit and the card-reader cell, which is made
        // visible only while the limit is on; SCAN shows neither.
        if (role != TeamRole.SCAN) _includeSetting(_limitCardReaderSelection)
        if (role != TeamRole.SCAN) {
            _cardReaderSetting.isVisible = _limitCardReaderSelection.isChecked
            _includeSetting(_cardReaderSetting)
        }
        // The dashboard switch and the scan header and scanning switch appear only for CUSTOM.
        if (role == TeamRole.CUSTOM)    _includeSetting(_allowDashboardSetting)
        if (role == TeamRole.CUSTOM)    _includeSetting(_scanHeaderSetting)
        if (role == TeamRole.CUSTOM)    _includeSetting(_allowScanningSetting)
        // The scan-mode cell depends on the stored scanning flag, not on the role, so it also
        // appears under SCAN; after `_setRole(SELL)` scanning is off and it is hidden.
        if (_allowScanningSetting.isChecked) { _includeSetting(_scanModeSetting) }
                                        // Default-filter setup, the filters cell and filter
                                        // editing appear for every role; the filters cell is
                                        // included but visible only while default filters are on.
                                        _includeSetting(_setupDefaultFiltersSetting)
                                        _filtersSetting.isVisible = _setupDefaultFiltersSetting.isChecked

                                        _includeSetting(_filtersSetting)
                                        _includeSetting(_allowFilterEditingSetting)
        // Attendee count, guest list, refunds and host-field editing are shown for SCAN and CUSTOM
        // only.
        if (role != TeamRole.SELL)      _includeSetting(_displayAttendeeCountSetting)
        if (role == TeamRole.CUSTOM)    _includeSetting(_sellHeaderSetting)
        if (role == TeamRole.CUSTOM)    _includeSetting(_allowSellingSetting)
                                        // Override sold out gets large bottom spacing only under
                                        // CUSTOM. It is listed whenever selling is allowed, which
                                        // after `_setRole` covers SELL and CUSTOM.
                                        _overrideSoldOutSetting.showBigBottom = role == TeamRole.CUSTOM
        if (_allowSellingSetting.isChecked) { _includeSetting(_overrideSoldOutSetting) }
        if (role != TeamRole.SELL)      _includeSetting(_allowGuestListSetting)
        if (role != TeamRole.SELL)      _includeSetting(_allowRefundsSetting)
        if (role != TeamRole.SELL) { _includeSetting(_allowHostFieldEditingSetting) }
        // The buyer-info cell is last for SELL and CUSTOM and is never shown for SCAN.
        if (role != TeamRole.SCAN) { _includeSetting(_requireBuyerInfoSetting) }
    }

    /**
     * Generate payload for QRCode.
     *
     * @return The payload.
     */
    private fun _generateQrPayload(): String
    {
        // Reads the configuration once, so all fields come from the same saved snapshot.
        val role = PrefsHelper.hostJoinTeamConfiguration
        // With no current user the name is sent as an empty string.
        val userName = AuthManager.instance.currentUser?.name ?: ""
        val roleString = role.roleString
        val allowDashboard = role.allowDashboard
        val allowScanning = role.allowScanning
        val scanModeString = role.scanModeString
        val displayAttendance = role.displayAttendance
        val allowGuestList = role.allowGuestList
        val allowSelling = role.allowSelling
        val oversellingEnabled = role.isOversellingEnabled
        val allowRefunds = role.allowRefunds
        val allowHostFieldEditing = role.allowHostFieldEditing
        val matchFilters = role.matchFilters
        val allowFilterEditing = role.allowFilterEditing
        val sharedFilters = role.sharedFilters
        val limitCardReaderSelection = role.limitCardReaderSelection
        val cardReaderPreference = role.cardReaderPreference
        val requireBuyerInfoPreference = role.requireBuyerInfoPreference

        // The arguments are positional and must follow the order of the `TeamConfiguration`
        // constructor; if the mapper returns null, the payload is an empty string.
        return JsonMapper.objectToString(TeamConfiguration(
            userName, roleString,
            allowDashboard, allowScanning,
            scanModeString, displayAttendance,
            allowGuestList, allowSelling,
            oversellingEnabled, allowRefunds,
            allowHostFieldEditing, matchFilters,
            allowFilterEditing, sharedFilters,
            limitCardReaderSelection, cardReaderPreference,
            requireBuyerInfoPreference
        )) ?: ""
    }

    /**
     * Includes a setting.
     *
     * @param data The setting to include.
     */
    private fun _includeSetting(data: SettingsCellData)
    {
        // Every cell is disabled for a user signed in through a team invite, so that user can view
        // but not change permissions.
        data.isEnabled = !PrefsHelper.didSignInWithJoinTeam
        if (data.isHeader) {
            val header = HeaderView(this).also {
                it.bindTitle(data.title)
            }

            findViewById<LinearLayout>(ViewIds.settings_container).addView(header)
        }
        else {
            val cell = CompleteSettingsCell(this).also {
                it.setSettingsCellData(data)
            }

            findViewById<LinearLayout>(ViewIds.settings_container).addView(cell)
            // After each rebuild these references point to the newly created cells, which
            // `_updatePrefsFromSettings` refreshes in place.
            if (data == _cardReaderSetting) { _cardReaderCell = cell }
            if (data == _limitCardReaderSelection) { _limitCardReaderCell = cell }
            if (data == _filtersSetting) { _filterSettingCell = cell }
        }
    }

    /**
     * Refreshes join team token on server and updates view accordingly.
     */
    private fun _refreshJoinTeamToken()
    {
        // A user who joined through an invite has no QR to show, so no token is requested.
        if (PrefsHelper.didSignInWithJoinTeam) {
            return
        }

        // Offline, the offline placeholder replaces the QR and no request is made.
        if (!NetworkManager.instance.isOnline) {
            _showOffline()
            return
        }

        _showOnline()
        _showQrBusy(true)
        // Building the payload and requesting the image run off the main thread; the result is
        // handed to the callback object created with this activity.
        runOnBackgroundThread {
            val payload = _generateQrPayload()
            AuthManager.instance.getJoinTeamImage(payload, SettingsInviteTeammatesActivity_refreshJoinTeamTokenClosure1x1(this))
        }
    }

    /**
     * Sets a new role for team.
     *
     * @param role Role to use.
     */
    private fun _setRole(role: TeamRole)
    {
        // The configuration is changed in place, saved, and then used to refresh the QR and
        // rebuild the list, in that order; `_generateQrPayload` reads prefs, so saving must come
        // first.
        val configuration = PrefsHelper.hostJoinTeamConfiguration
        configuration.role = role
        when (role) {
            // SCAN turns scanning on and selling, dashboard, refunds and host-field editing off,
            // leaving guest list and attendee count as they were.
            TeamRole.SCAN -> {
                configuration.allowScanning = true
                configuration.allowSelling = false
                configuration.allowDashboard = false
                configuration.allowRefunds = false
                configuration.allowHostFieldEditing = false
            }
            // SELL turns selling and guest list on and scanning, dashboard and attendee count off,
            // leaving refunds and host-field editing as they were.
            TeamRole.SELL -> {
                configuration.allowSelling = true
                configuration.allowGuestList = true
                configuration.allowScanning = false
                configuration.allowDashboard = false
                configuration.displayAttendance = false
                configuration.limitCardReaderSelection = configuration.limitCardReaderSelection
                configuration.cardReaderPreference = configuration.cardReaderPreference
                configuration.cardReader = configuration.cardReader
                configuration.requireBuyerInfoPreference = configuration.requireBuyerInfoPreference
                configuration.requireBuyerInfo = configuration.requireBuyerInfo
            }
            else -> {
                configuration.allowScanning = true
                configuration.allowSelling = true
                configuration.allowGuestList = true
                configuration.displayAttendance = true
                configuration.allowDashboard = false
                configuration.allowRefunds = false
                configuration.allowHostFieldEditing = false
                configuration.limitCardReaderSelection = configuration.limitCardReaderSelection
                configuration.cardReaderPreference = configuration.cardReaderPreference
                configuration.cardReader = configuration.cardReader
                configuration.requireBuyerInfoPreference = configuration.requireBuyerInfoPreference
                configuration.requireBuyerInfo = configuration.requireBuyerInfo
            }
        }

        PrefsHelper.setHostJoinTeamConfiguration(configuration)
        _refreshJoinTeamToken()
        _configureRoleSettings()
    }

    /**
     * Shows that app is offline.
     */
    internal fun _showOffline()
    {
        // Hides the busy overlay, which `_refreshJoinTeamToken` may have shown before the
        // connection dropped.
        _showQrBusy(false)

        val resources = this.resources
        // The offline state swaps the QR and its caption for the offline image and text on a white
        // background, and hides the expiry line.
        findViewById<RelativeLayout>(ViewIds.qr_container).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
        findViewById<ImageView>(ViewIds.qr_image).visibility =              View.GONE
        findViewById<ImageView>(ViewIds.offline_image).visibility =         View.VISIBLE
        findViewById<TextView>(ViewIds.invite_content_text).visibility =    View.GONE
        findViewById<TextView>(ViewIds.offline_text).visibility =           View.VISIBLE
        findViewById<TextView>(ViewIds.expiration_text).visibility =        View.GONE
        findViewById<View>(ViewIds.online_view).visibility =                View.GONE
    }

    /**
     * Shows that app is online.
     */
    private fun _showOnline()
    {
        // Reverses `_showOffline`: the QR, caption and expiry text return on a black background,
        // with the caption reset to the invite text.
        findViewById<View>(ViewIds.online_view).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.qr_image).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.offline_image).visibility = View.GONE
        findViewById<TextView>(ViewIds.invite_content_text).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.offline_text).visibility = View.GONE
        findViewById<TextView>(ViewIds.expiration_text).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.qr_container).setBackgroundColor(ResourcesCompat.getColor(resources, LibraryR.color.common_black, null))
        findViewById<TextView>(ViewIds.invite_content_text).text = getString(LibraryR.string.invite_team_content)
    }

    /**
     * Shows if QR code is busy.
     *
     * @param showBusy True to show that QR code is busy, false otherwise.
     */
    internal fun _showQrBusy(showBusy: Boolean)
    {
        // The overlay and the spinner are always toggled together.
        findViewById<View>(ViewIds.qr_busy_overlay).visibility = if (showBusy) View.VISIBLE else View.GONE
        findViewById<ProgressBar>(ViewIds.qr_progress).visibility =if (showBusy) View.VISIBLE else View.GONE
    }

    /**
     * Starts refresh timer.
     *
     * @param expiresAt When the timer expires.
     */
    internal fun _startRefreshTimer(expiresAt: Long)
    {
        // Any earlier timer is disposed first so only one refresh schedule runs at a time.
        val now = Date().time
        _refreshTimer?.dispose()

        // The time left until expiry is used as both the first delay and the period. For example,
        // an `expiresAt` 600,000 ms after now refreshes after ten minutes and every ten minutes
        // after that.
        val duration = expiresAt - now
        // Ticks are observed on the main thread because `_refreshJoinTeamToken` updates views.
        _refreshTimer = Observable.interval(duration, duration, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _refreshJoinTeamToken() }
    }

    /**
     * Updates expiration time based on when the QR code expires.
     *
     * @param expiration The expiration time as a string.
     */
    internal fun _updateExpiration(expiration: String)
    {
        val now = Date()
        val expires = try {
            // The shown expiry is 15 seconds earlier than the parsed value; a header time of
            // 10:00:00 is shown as 09:59:45.
            val date = DateHelper.fromHeaderFormatToDateTime(expiration).minusSeconds(15).toDate()
            date
        }
        catch(ex: Exception) {
            // If the string cannot be parsed, the shown expiry falls back to 720,000 ms, that is
            // twelve minutes, after now.
            Date(now.time + 720000)
        }

        val zone = TimeZone.getDefault()
        // The time is formatted in the device's default time zone.
        findViewById<TextView>(ViewIds.expiration_text).text = getString(LibraryR.string.expires_at, DateHelper.toTimeString(expires, zone, true))
    }

    /**
     * Updates prefs.
     */
    private fun _updatePrefsFromSettings()
    {
        // Every switch is copied into the configuration, so one tap saves the complete current
        // state of the screen.
        val prefs = PrefsHelper
        val configuration = prefs.hostJoinTeamConfiguration

        configuration.allowDashboard =          _allowDashboardSetting.isChecked
        configuration.allowSelling =            _allowSellingSetting.isChecked
        configuration.isOversellingEnabled =    _overrideSoldOutSetting.isChecked
        configuration.allowRefunds =            _allowRefundsSetting.isChecked
        configuration.allowGuestList =          _allowGuestListSetting.isChecked
        configuration.displayAttendance =       _displayAttendeeCountSetting.isChecked

        // The filters cell is shown or hidden in place through its live cell, without rebuilding
        // the list.
        _filtersSetting.isVisible = _setupDefaultFiltersSetting.isChecked
        _filterSettingCell?.update()
        configuration.matchFilters =            _setupDefaultFiltersSetting.isChecked
        // When default filters are turned on, the shared filters are copied from the current
        // guests filter in the store; when turned off, the stored shared filters are left
        // unchanged.
        if (configuration.matchFilters == true) {
            configuration.sharedFilters = BoxOfficeApp.store.state.filters.getFilter(FilterType.GUESTS)
        }
        configuration.allowFilterEditing =      _allowFilterEditingSetting.isChecked
        configuration.allowScanning =           _allowScanningSetting.isChecked
        configuration.allowHostFieldEditing =   _allowHostFieldEditingSetting.isChecked
        configuration.limitCardReaderSelection = _limitCardReaderSelection.isChecked
        // The card-reader cell follows the limit switch in place, the same way the filters cell
        // does.
        _cardReaderSetting.isVisible = _limitCardReaderSelection.isChecked
        _cardReaderCell?.update()

        // Repeats the SELL spacing rule from `_configureRoleSettings` so the limit cell's bottom
        // spacing follows the switch without a rebuild.
        if (_hostJoinTeamConfiguration.role == TeamRole.SELL) {
            _limitCardReaderSelection.showBigBottom = !_limitCardReaderSelection.isChecked
            _limitCardReaderCell?.update()
        }

        logDebug { "Allow filter editing: ${_allowFilterEditingSetting.isChecked}" }

        // Saving before refreshing matters because `_generateQrPayload` reads the saved
        // configuration, and the new QR then carries the changed permissions.
        prefs.setHostJoinTeamConfiguration(configuration)
        _refreshJoinTeamToken()
    }

    /**
     * Update settings from prefs.
     */
    private fun _updateSettingsFromPrefs()
    {
        // Unset flags in the stored configuration are shown as off.
        val configuration = PrefsHelper.hostJoinTeamConfiguration
        _allowDashboardSetting.isChecked =          configuration.allowDashboard ?:     false
        _allowSellingSetting.isChecked =            configuration.allowSelling ?:       false
        _overrideSoldOutSetting.isChecked =         configuration.isOversellingEnabled ?: false
        _allowRefundsSetting.isChecked =            configuration.allowRefunds ?:       false
        _allowGuestListSetting.isChecked =          configuration.allowGuestList ?:     false
        _displayAttendeeCountSetting.isChecked =    configuration.displayAttendance ?:  false
        _setupDefaultFiltersSetting.isChecked =     configuration.matchFilters ?:       false
        // Subtitles are refreshed here so that values chosen on the detail screens appear when the
        // list is rebuilt.
        _filtersSetting.subTitle = configuration.sharedFilters?.countAppliedTitle
        _allowFilterEditingSetting.isChecked =      configuration.allowFilterEditing ?: false
        _allowScanningSetting.isChecked =           configuration.allowScanning ?:      false
        _scanModeSetting.subTitle = configuration.scanMode.localizedString
        _allowHostFieldEditingSetting.isChecked =   configuration.allowHostFieldEditing ?: false
        _limitCardReaderSelection.isChecked =       configuration.limitCardReaderSelection ?: false
        _cardReaderSetting.subTitle = configuration.cardReader.localizedString
        _requireBuyerInfoSetting.subTitle = configuration.requireBuyerInfo.localizedString

        logDebug(SettingsInviteTeammatesActivity_updateSettingsFromPrefsClosure(configuration))
    }
    //endregion

    /* ****************************************************************************************************************/
    //region Cloud overrides
    /* ****************************************************************************************************************/
    override fun newState(state: BoxOffice)
    {
        super.newState(state)

        // Reads the team filter from the app store, writes it back, and records it in
        // `_currentFilter` when it differs from the last one seen.
        val filters = BoxOfficeApp.store.state.filters
        val filter = filters.getFilter(FilterType.TEAM)
        BoxOfficeApp.store.state.filters.setFilter(FilterType.TEAM, filter)
        if (_currentFilter != filter) {
            logDebug(SettingsInviteTeammatesActivityNewStateClosure)
            _currentFilter = filter
        }
    }
    //endregion
}
