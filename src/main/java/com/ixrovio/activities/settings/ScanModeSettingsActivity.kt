/*
 * Presents check-in, check-out and validation as a radio group and stores the one the user taps.
 * Each cell's onTap calls _setScanMode, which writes through the _scanMode property and then calls
 * _refreshSettings to re-mark the radio accessories and ask the base adapter to redraw. _scanMode
 * sends reads and writes either to the host's join team configuration or to the global scan mode
 * pref. Which one depends on _configureJoinTeam, which onCreate takes from the intent before the
 * first refresh.
 */
package com.ixrovio.activities.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.common.models.SettingsCellData.Accessory
import com.ixrovio.library.data.enums.ScanMode

/**
 * Interface for selecting the mode in which to perform barcode scans (i.e. check in, check out,
 * validation).
 */

class ScanModeSettingsActivity : SettingsActivity() {

    companion object {
        /**
         * Boolean intent extra; when true, this screen edits the scanMode inside
         * PrefsHelper.hostJoinTeamConfiguration instead of the global PrefsHelper.scanMode.
         */
        const val CONFIGURE_JOIN_TEAM_KEY = "configure_join_team"
    }

    // region Private variables

    private val _checkInSetting: SettingsCellData = SettingsCellData(
            title = localized(R.string.check_in),
            subTitle = null,
            accessory = if (_scanMode == ScanMode.CHECK_IN) Accessory.RADIO_ON else Accessory.RADIO_OFF,
            onTap = { _setScanMode(ScanMode.CHECK_IN) }
    )

    private val _checkOutSetting: SettingsCellData = SettingsCellData(
            title = localized(R.string.check_out),
            subTitle = null,
            accessory = if (_scanMode == ScanMode.CHECK_OUT) Accessory.RADIO_ON else Accessory.RADIO_OFF,
            onTap = { _setScanMode(ScanMode.CHECK_OUT) }
    )

    private val _validationSetting: SettingsCellData = SettingsCellData(
            title = localized(R.string.scan_mode_validation),
            subTitle = null,
            accessory = if (_scanMode == ScanMode.VALIDATION) Accessory.RADIO_ON else Accessory.RADIO_OFF,
            onTap = { _setScanMode(ScanMode.VALIDATION) }
    )

    /** If this is set, we are setting the join team configuration's scan mode. */
    private var _configureJoinTeam = false

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cell initializers ran before this flag was read from the intent, so their radio
        // states reflect the global mode; the refresh that follows re-evaluates them against the
        // chosen source.
        _configureJoinTeam = intent.getBooleanExtra(CONFIGURE_JOIN_TEAM_KEY, false)
        _refreshSettings()
    }

    override fun loadSettings(): List<SettingsCellData> {
        return listOf(
            _checkInSetting,
            _checkOutSetting,
            _validationSetting
        )
    }

    // endregion

    // region Private functions

    private fun _refreshSettings() {
        // loadSettings hands the adapter these same cell instances, so changing their accessories
        // in place and notifying is enough to redraw without rebuilding the list. At most one of
        // the three ends up RADIO_ON, and the redraw is posted 200 ms later on the main looper.
        _checkInSetting.accessory = if (_scanMode == ScanMode.CHECK_IN) Accessory.RADIO_ON else Accessory.RADIO_OFF
        _checkOutSetting.accessory = if (_scanMode == ScanMode.CHECK_OUT) Accessory.RADIO_ON else Accessory.RADIO_OFF
        _validationSetting.accessory = if (_scanMode == ScanMode.VALIDATION) Accessory.RADIO_ON else Accessory.RADIO_OFF
        Handler(Looper.getMainLooper()).postDelayed({ notifyDataSetChanged() }, 200)
    }

    private fun _setScanMode(mode: ScanMode) {
        _scanMode = mode
        _refreshSettings()
    }

    // endregion

    // region Helpers

    /**
     * Scan mode can either be globally configured or configured specifically for join teams.
     */
    private var _scanMode: ScanMode
        get() = if (_configureJoinTeam) PrefsHelper.hostJoinTeamConfiguration.scanMode else PrefsHelper.scanMode
        set(value) {
            // The configuration is read, its scanMode changed, and the whole object passed back to
            // setHostJoinTeamConfiguration so the new mode is stored along with the rest of that
            // configuration.
            if (_configureJoinTeam) {
                val config = PrefsHelper.hostJoinTeamConfiguration
                config.scanMode = value
                PrefsHelper.setHostJoinTeamConfiguration(config)
            } else {
                PrefsHelper.setScanMode(value)
            }
        }

    // endregion
}
