/*
 * Lets the user choose when buyer info is required, using three radio rows of which at most one is
 * on, and stores the choice in one of two preference slots. Intent extras decide the origin:
 * invite-teammates writes requireBuyerInfo inside the host join-team configuration, and any other
 * origin writes requireBuyerInfoPreference. Each row's radio state is read from the slot the
 * origin selects, first at construction and again in onCreate once the origin is known. A tap
 * stores the value, recomputes all three rows and requests a redraw 200 ms later.
 */
package com.ixrovio.activities.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.uniiverse.ticketmanager.R
import com.ixrovio.library.common.TeamConfiguration
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.data.enums.Configuration
import com.ixrovio.library.data.enums.RequireBuyerInfo
import com.ixrovio.library.data.enums.RequireBuyerInfoPreference

class RequireBuyerInfoSettingsActivity : SettingsActivity() {

    private var _fromInviteTeammates = false
    private var _fromSellAndScanSettings = false

    private var _hostJoinTeamConfiguration: TeamConfiguration? = null
    /**
     * Stays LOCAL_CONFIGURATION unless an extra changes it; it is declared before the row fields,
     * so their first accessories read this default.
     */
    private var _requireBuyerInfoOrigin: Configuration = Configuration.LOCAL_CONFIGURATION

    /**
     * Recomputes all three accessories, so at most one reads RADIO_ON, then posts
     * notifyDataSetChanged to the main looper after 200 ms instead of calling it directly.
     */
    private fun _refreshSettings () {
        _beforeEventStarts.accessory = _setSelectedValue(RequireBuyerInfo.BEFORE_START,
                RequireBuyerInfoPreference.BEFORE_START)
        _always.accessory = _setSelectedValue(RequireBuyerInfo.ALWAYS,
                RequireBuyerInfoPreference.ALWAYS)
        _never.accessory = _setSelectedValue(RequireBuyerInfo.NEVER,
                RequireBuyerInfoPreference.NEVER)

        Handler(Looper.getMainLooper()).postDelayed({
            notifyDataSetChanged()
        }, 200)
    }

    /**
     * Initialised during construction, before onCreate reads the intent, so this first accessory
     * always comes from the non-invite preference until onCreate recomputes it.
     */
    private val _beforeEventStarts = SettingsCellData(localized(R.string.before_event_starts),
            accessory = _setSelectedValue(RequireBuyerInfo.BEFORE_START,
                    RequireBuyerInfoPreference.BEFORE_START),
            onTap = {
                _setPreferences(RequireBuyerInfo.BEFORE_START,
                        RequireBuyerInfoPreference.BEFORE_START)
            }
    )

    private val _always = SettingsCellData(localized(R.string.always),
            accessory = _setSelectedValue(RequireBuyerInfo.ALWAYS,
                    RequireBuyerInfoPreference.ALWAYS),
            onTap = {
                _setPreferences(RequireBuyerInfo.ALWAYS,
                        RequireBuyerInfoPreference.ALWAYS)
            }
    )

    private val _never = SettingsCellData(localized(R.string.never),
            accessory = _setSelectedValue(RequireBuyerInfo.NEVER,
                    RequireBuyerInfoPreference.NEVER),
            onTap = {
                _setPreferences(RequireBuyerInfo.NEVER,
                        RequireBuyerInfoPreference.NEVER)
            }
    )

    private fun _setPreferences(requireBuyerInfo: RequireBuyerInfo,
                                requireBuyerInfoPreference: RequireBuyerInfoPreference) {
        // Example: opened with InviteTeammates true, tapping Always reads the host configuration,
        // sets its requireBuyerInfo to ALWAYS and saves it back. ADMIN_CONFIGURATION and
        // LOCAL_CONFIGURATION both take the else branch.
        when (_requireBuyerInfoOrigin) {
            Configuration.INVITE_TEAMMATES -> {
                val hostJoinTeamConfiguration = PrefsHelper.hostJoinTeamConfiguration
                hostJoinTeamConfiguration.requireBuyerInfo = requireBuyerInfo
                PrefsHelper.setHostJoinTeamConfiguration(hostJoinTeamConfiguration)
            }
            else -> {
                PrefsHelper.setRequireBuyerInfoPreference(requireBuyerInfoPreference)
            }
        }

        _refreshSettings()
    }

    private fun _setRequireBuyerInfoOrigin () {
        _fromInviteTeammates = intent.getBooleanExtra(TARGET_TEAMMATE_CONFIGURATION, false)
        _fromSellAndScanSettings = intent.getBooleanExtra(TARGET_ADMIN_CONFIGURATION, false)

        // The invite-teammates extra wins when both extras are true; with neither set, the origin
        // keeps its default.
        if (_fromInviteTeammates) {
            _requireBuyerInfoOrigin = Configuration.INVITE_TEAMMATES
        } else if (_fromSellAndScanSettings) {
            _requireBuyerInfoOrigin = Configuration.ADMIN_CONFIGURATION
        }
    }

    private fun _setSelectedValue(requireBuyerInfo: RequireBuyerInfo,
                                  requireBuyerInfoPreference: RequireBuyerInfoPreference)
            : SettingsCellData.Accessory {
        return when(_requireBuyerInfoOrigin) {
            Configuration.INVITE_TEAMMATES -> {
                // Reloads the host configuration on each call and keeps it in
                // _hostJoinTeamConfiguration; if that is null, the comparison fails and the row
                // gets RADIO_OFF.
                _hostJoinTeamConfiguration = PrefsHelper.hostJoinTeamConfiguration
                if (_hostJoinTeamConfiguration?.requireBuyerInfo == requireBuyerInfo) {
                    SettingsCellData.Accessory.RADIO_ON
                } else {
                    SettingsCellData.Accessory.RADIO_OFF
                }
            }
            else -> {
                if (PrefsHelper.requireBuyerInfoPreference == requireBuyerInfoPreference) {
                    SettingsCellData.Accessory.RADIO_ON
                } else {
                    SettingsCellData.Accessory.RADIO_OFF
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The origin must be set before the refresh, or the rows keep the accessories computed
        // from the default origin.
        _setRequireBuyerInfoOrigin()
        _refreshSettings()
    }

    override fun loadSettings(): List<SettingsCellData> {
        // Returns the same three row objects each time, so accessory changes made by
        // _refreshSettings are visible through this list.
        return listOf(_beforeEventStarts, _always, _never)
    }

    companion object {
        const val TARGET_TEAMMATE_CONFIGURATION = "InviteTeammates"
        const val TARGET_ADMIN_CONFIGURATION = "SellAndScan"
    }
}
