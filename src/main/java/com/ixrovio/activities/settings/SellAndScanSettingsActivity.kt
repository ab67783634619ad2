/*
 * Builds the sell and scan settings list, whose contents depend on whether the user is the host or
 * signed in with a join team, as _isHost reads from PrefsHelper.didSignInWithJoinTeam. Hosts get
 * rows for scan mode, buyer info, card readers and overselling. Team members also see read-only
 * switches mirroring PrefsHelper.joinTeamConfiguration, filtered by team role, plus an entry into
 * JoinTeamFragment. Cells are built once as fields, and loadSettings picks among them on every
 * reload from the base class; only the overselling switch writes a preference here, while the
 * arrow rows open other settings screens.
 */
package com.ixrovio.activities.settings

import android.content.Intent
import com.ixrovio.library.R
import com.ixrovio.library.common.TeamRole
import com.ixrovio.library.common.events.SellPreferencesChangedEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.common.models.SettingsCellData.Accessory
import com.ixrovio.library.fragments.JoinTeamFragment
import com.ixrovio.library.managers.BusManager

/**
 * Interface through which the user specifies settings related to selling and scanning tickets.
 *  - For join teams, it shows two modes based on admin vs team member. If the user has joined a team,
 *  the settings are locked in based on whatever was set in join team configuration by the host.
 */

class SellAndScanSettingsActivity : SettingsActivity() {

    // region Private variables

    private val _scanModeSetting: SettingsCellData = SettingsCellData(title = localized(R.string.settings_scan_mode),
                                                                      subTitle = null,
                                                                      accessory = Accessory.ARROW,
                                                                      onTap = {
        startActivity(Intent(this, ScanModeSettingsActivity::class.java))
    })

    /**
     * Team members whose host enabled limitCardReaderSelection see the host's chosen reader as the
     * subtitle; hosts and unrestricted members get no subtitle. The value is fixed when the
     * activity is constructed and is not recomputed in loadSettings.
     */
    private val _cardReadersSetting: SettingsCellData = SettingsCellData(title = localized(R.string.terminal_configuration),
                                                                         subTitle = if (!_isHost && PrefsHelper.hostJoinTeamConfiguration.limitCardReaderSelection == true) {
                                                                             PrefsHelper.hostJoinTeamConfiguration.cardReader.localizedString
                                                                         } else null,
            accessory = Accessory.ARROW,
            onTap = {
                val intent = Intent(this, CardReaderConfigurationActivity::class.java)
                intent.putExtra("SellAndScan", true)
                startActivity(intent)
            })

    /**
     * The subtitle comes from the host's join team configuration for team members and from the
     * local preference for hosts. loadSettings reassigns it on each reload, so a change made in
     * RequireBuyerInfoSettingsActivity shows on return. Only hosts get the arrow; team members
     * receive this cell in disabled form.
     */
    private val _requireBuyerInfoSetting: SettingsCellData = SettingsCellData(title = localized(R.string.settings_require_buyer_info),
                                                                              subTitle = if (!_isHost) {
                                                                                    // If this is a join team flow, use the join team config for the value.
                                                                                    PrefsHelper.hostJoinTeamConfiguration.requireBuyerInfo.localizedString
                                                                                } else {
                                                                                    // If this is the host flow, use the standard shared pref method.
                                                                                    PrefsHelper.requireBuyerInfoPreference.localizedString
                                                                                },
                                                                              accessory = if (_isHost) Accessory.ARROW else Accessory.NONE,
                                                                              onTap = {
            val intent = Intent(this, RequireBuyerInfoSettingsActivity::class.java)
            intent.putExtra("SellAndScan", true)
            startActivity(intent)
        })

    /**
     * The switch starts from PrefsHelper.isOversellingEnabled, and each tap calls
     * _updatePrefsFromSettings, which stores the cell's current checked state.
     */
    private val _overrideSoldOutSetting: SettingsCellData = SettingsCellData(title = localized(R.string.title_override_sold_out),
                                                                             subTitle = null,
                                                                             accessory = if (PrefsHelper.isOversellingEnabled) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                             onTap = { _updatePrefsFromSettings() }).withBigBottom(PrefsHelper.didSignInWithJoinTeam)

    // region Join team settings

    private val _allowDashboardSetting: SettingsCellData = SettingsCellData(title = localized(R.string.allow_dashboard_access),
                                                                            subTitle = null,
                                                                            accessory = if (PrefsHelper.joinTeamConfiguration?.allowDashboard == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                            onTap = null).asDisabled()

    /**
     * This and the following switches mirror PrefsHelper.joinTeamConfiguration read-only: they
     * have no tap handler, are disabled, and show SWITCH_OFF both when the flag is false and when
     * no configuration is stored. Their state is taken once at construction.
     */
    private val _allowScanningSetting: SettingsCellData = SettingsCellData(title = localized(R.string.allow_scanning),
                                                                    subTitle = null,
                                                                    accessory = if (PrefsHelper.joinTeamConfiguration?.allowScanning == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                    onTap = null).asDisabled()

    private val _allowSellingSetting: SettingsCellData = SettingsCellData(title = localized(R.string.allow_selling),
                                                                          subTitle = null,
                                                                          accessory = if (PrefsHelper.joinTeamConfiguration?.allowSelling == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                          onTap = null).asDisabled()

    private val _allowGuestListSetting: SettingsCellData = SettingsCellData(title = localized(R.string.allow_guest_list),
                                                                            subTitle = null,
                                                                            accessory = if (PrefsHelper.joinTeamConfiguration?.allowGuestList == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                            onTap = null).asDisabled()

    private val _allowFilterEditingSetting: SettingsCellData = SettingsCellData(title = localized(R.string.allow_filter_editing),
                                                                           subTitle = null,
                                                                           accessory = if (PrefsHelper.joinTeamConfiguration?.allowFilterEditing == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                           onTap = null).asDisabled()

    private val _displayAttendeeCountSetting: SettingsCellData = SettingsCellData(title = localized(R.string.display_attendee_count),
                                                                      subTitle = null,
                                                                      accessory = if (PrefsHelper.joinTeamConfiguration?.displayAttendance == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                      onTap = null).asDisabled()

    private val _allowRefundsSetting: SettingsCellData = SettingsCellData(title = localized(R.string.allow_refunds),
                                                                          subTitle = null,
                                                                          accessory = if (PrefsHelper.joinTeamConfiguration?.allowRefunds == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                          onTap = null).asDisabled()

    private val _allowHostFieldEditingSetting: SettingsCellData = SettingsCellData(title = localized(R.string.allow_host_field_editing),
                                                                                   subTitle = null,
                                                                                   accessory = if (PrefsHelper.joinTeamConfiguration?.allowHostFieldEditing == true) Accessory.SWITCH_ON else Accessory.SWITCH_OFF,
                                                                                   onTap = null).asDisabled()

    /**
     * Adding the transaction to the back stack lets Back pop the fragment and return to this list.
     */
    private val _updateTeammatePermissionsSetting: SettingsCellData = SettingsCellData(title = localized(R.string.update_teammate_permissions),
            subTitle = null,
            accessory = Accessory.ARROW,
            onTap = {
                val fragment = JoinTeamFragment.newInstance()

                supportFragmentManager.beginTransaction()
                        .replace(com.uniiverse.ticketmanager.R.id.layout_root, fragment, JoinTeamFragment.TAG)
                        .addToBackStack(null)
                        .commit()
            })

    // endregion

    // endregion

    override fun loadSettings(): List<SettingsCellData> {
        // Worked case, host: scan mode, require buyer info, card readers and override sold out,
        // four rows. Team member with role SCAN: scan mode, card readers, override sold out,
        // filter editing, attendee count and update permissions, six rows, since the SCAN checks
        // drop refunds, host field editing and buyer info.
        val settings = mutableListOf<SettingsCellData>()

        settings.add(_scanModeSetting)

        if (_isHost) {
            settings.add(_requireBuyerInfoSetting)
        }

        settings.add(_cardReadersSetting)

        settings.add(_overrideSoldOutSetting)

        val joinTeamConfiguration = PrefsHelper.joinTeamConfiguration
        // A missing configuration counts as CUSTOM. A team member with none stored enters the
        // custom block, but the three ?.allow checks there yield false, so only the dashboard row
        // is added.
        val role = joinTeamConfiguration?.role ?: TeamRole.CUSTOM

        // Show access configuration.

        if (role == TeamRole.CUSTOM && !_isHost) {
            settings.add(_allowDashboardSetting)

            // The scanning, selling and guest list rows appear only when their flag is explicitly
            // false; true or null leaves them out.
            if (joinTeamConfiguration?.allowScanning == false) settings.add(_allowScanningSetting)

            if (joinTeamConfiguration?.allowSelling == false) settings.add(_allowSellingSetting)

            if (joinTeamConfiguration?.allowGuestList == false) settings.add(_allowGuestListSetting)
        }

        // Everything in this block is for team members only; hosts never see the read-only
        // permission rows or the teammate permissions entry.
        if (!_isHost) {
            // If we signed in with a join team, add the same settings as above but disabled.
            // region Join team settings

            // Add default permissions.

            settings.add(_allowFilterEditingSetting)

            // SELL roles hide the attendee count; all other roles, including CUSTOM, show it.
            if (role != TeamRole.SELL) {
                settings.add(_displayAttendeeCountSetting)
            }

            // Always add allow refunds except for scan roles.
            if (role != TeamRole.SCAN) {
                settings.add(_allowRefundsSetting)
            }

            // Always add allow host field editing except for scan roles.
            if (role != TeamRole.SCAN) {
                settings.add(_allowHostFieldEditingSetting)
            }

            // For team members this is the only place the buyer info cell enters the list, since
            // the host branch above skipped it.
            if (role != TeamRole.SCAN) {
                // So the default is to set the cell to be disabled.
                settings.add(_requireBuyerInfoSetting.asDisabled())
            }

            settings.add(_updateTeammatePermissionsSetting)

            // endregion
        }

        // Update the subtitle based on what we signed in with.

        _requireBuyerInfoSetting.subTitle = if (!_isHost) {
            // If this is a join team flow, use the join team config for the value.
            PrefsHelper.hostJoinTeamConfiguration.requireBuyerInfo.localizedString
        } else {
            // If this is the host flow, use the standard shared pref method.
            PrefsHelper.requireBuyerInfoPreference.localizedString
        }

        return settings
    }

    // region Private functions

    private fun _updatePrefsFromSettings() {
        // isChecked is read from the cell at tap time and persisted. Then
        // SellPreferencesChangedEvent is posted on the UI bus so subscribers learn of the change.
        PrefsHelper.setOversellingEnabled(_overrideSoldOutSetting.isChecked)

        BusManager.post(BusManager.Bus.UI, SellPreferencesChangedEvent())
    }

    // endregion

    // region Helpers

    private val _isHost: Boolean get() = !PrefsHelper.didSignInWithJoinTeam

    // endregion
}
