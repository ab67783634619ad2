/*
 * Builds the root settings screen as an ordered list of SettingsCellData rows, each tied to a
 * click action. Some actions open a sub-settings activity and others run a private helper that
 * shows a dialog. Which rows appear and how they are titled depend on the signed-in user, the
 * join-team sign-in preference and whether the device is enterprise. The host activity is captured
 * in onAttach and must implement ISettingsContainerActivity; the update helpers also need it to be
 * a BoxOfficeMainActivity. Between onResume and onPause the fragment listens on the UI bus and
 * rebuilds its rows whenever the current user changes.
 */
package com.ixrovio.activities.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.team.ChangeTeammateActivity
import com.ixrovio.common.GeneralDataHelper
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.library.R
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.events.CurrentUserChangedEvent
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.models.SettingsCellData
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.managers.ContextManager
import com.ixrovio.library.views.UniverseAlertDialog
import com.ixrovio.managers.BoxOfficeUpdateManager
import com.ixrovio.services.SyncController
import com.ixrovio.views.UniverseDialogView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RootSettingsFragment : SettingsFragment() {

    /**
     * Count of cost items still waiting to sync. It is refreshed on every resume and again at
     * sign-out, so the sign-out choice never relies on a stale value.
     */
    private var _offlineUnsyncedItemsCount: Int = 0
    /**
     * Set only in onAttach. Reading it before attach throws UninitializedPropertyAccessException,
     * and a host that does not implement the interface makes the cast in onAttach throw.
     */
    private lateinit var _hostActivity: ISettingsContainerActivity

    override fun getTabTitle(): String =
        ContextManager.getInstance().appContext.getString(R.string.settings_tab_title)

    override val activityTitle: String
        get() = ContextManager.getInstance().appContext.getString(R.string.settings_activity_title)

    /**
     * The layout comes from the app module's R, while most strings come from the library R.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(com.uniiverse.ticketmanager.R.layout.fragment_root_settings, container, false)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        _hostActivity = activity as ISettingsContainerActivity
    }

    /**
     * Unregisters before super so no bus events reach a paused fragment; this pairs with the
     * register call in onResume.
     */
    override fun onPause() {
        BusManager.unregister(BusManager.Bus.UI, this)
        super.onPause()
    }

    /**
     * Reloading right after registering picks up any user change that happened while the fragment
     * was paused and not listening.
     */
    override fun onResume() {
        super.onResume()
        BusManager.register(BusManager.Bus.UI, this)
        reloadData()
        _offlineUnsyncedItemsCount = CostItemTable.countCostItemsToSynchronize()
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so reloadData can touch the views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userUpdated(event: CurrentUserChangedEvent) {
        reloadData()
    }

    /**
     * Rows are returned in display order. For a signed-in admin on an enterprise device there are
     * 11 rows: user, sell and scan, invite, clear data, updates, help, legal, change teammate,
     * switch user, sign out and version. Signed out on a non-enterprise device there are 8 rows.
     */
    override fun loadSettings(): List<SettingsCellData> {
        val currentUser = AuthManager.getInstance().currentUser
        // currentRole holds the user's name field and is null when nobody is signed in.
        val currentRole = currentUser?.name

        val items = mutableListOf<SettingsCellData>()

        // The user row appears only when signed in. For join-team sign-ins its text is the
        // teammate label, " · " and the name. Tapping it opens the same device-name screen as the
        // change-teammate row.
        if (currentUser != null) {
            items.add(
                SettingsCellData(
                    "", if (PrefsHelper.didSignInWithJoinTeam) {
                        resources.getString(R.string.teammate) + " · " + currentRole
                    } else {
                        currentRole
                    }
                ) {
                    _setDeviceName()
                }.asUserRow()
            )
        }

        val disclosureType = SettingsCellData.Accessory.ARROW

        items.add(
            SettingsCellData(
                localized(R.string.settings_sell_and_scan),
                subTitle = null, accessory = disclosureType
            ) {
                AnalyticsManager.getInstance().trackAmplitudeEvent("Settings - Sell and scan: View")
                val intent = Intent(activity, SellAndScanSettingsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }
        )

        // Join-team sign-ins see a permissions title here, while everyone else sees the invite
        // title; both lead to the same activity.
        val inviteTeammatesTitleResourceId = if (PrefsHelper.didSignInWithJoinTeam) {
            R.string.teammate_permissions
        }
        else {
            R.string.settings_invite_teammates
        }

        items.add(
            SettingsCellData(
                localized(inviteTeammatesTitleResourceId),
                subTitle = null, accessory = disclosureType
            ) {
                AnalyticsManager.getInstance().trackAmplitudeEvent("Settings - Invite teammates: View")
                val intent = Intent(activity, SettingsInviteTeammatesActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }.withBigBottom()
        )

        items.add(
            SettingsCellData(localized(R.string.settings_clear_data)) {
                _clearDeviceData()
            }
        )

        // Check for Updates
        if (DeviceHelper.isEnterprise()) {
            // Added only when DeviceHelper.isEnterprise() returns true, so other devices never
            // show this row.
            items.add(
                SettingsCellData(localized(R.string.check_for_updates)) {
                    _checkForUpdates()
                }.withBigBottom()
            )
        }

        items.add(
            SettingsCellData(localized(R.string.help), subTitle = null, accessory = disclosureType) {
                startActivity(Intent(context, HelpSettingsActivity::class.java))
            }
        )

        items.add(
            SettingsCellData(
                localized(R.string.legal),
                subTitle = null, accessory = disclosureType
            ) {
                startActivity(Intent(context, LegalSettingsActivity::class.java))
            }.withBigBottom()
        )

        // The subtitle shows the stored device name, which _setDeviceName also passes on when
        // opening the screen.
        items.add(
            SettingsCellData(
                localized(R.string.title_change_teammate),
                PrefsHelper.deviceName
            ) {
                _setDeviceName()
            }
        )

        // The == true check treats a null isAdmin the same as false.
        if (currentUser != null && currentUser.isAdmin == true) {
            items.add(
                SettingsCellData(localized(R.string.settings_switch_user)) {
                    _hostActivity.switchUser()
                }
            )
        }

        items.add(
            SettingsCellData(
                if (PrefsHelper.didSignInWithJoinTeam) {
                    localized(R.string.settings_log_out)
                } else {
                    localized(R.string.settings_sign_out)
                }
            ) {
                _signOut()
            }.withBigBottom()
        )

        // This row has no accessory and a null action, so it is display only. A null versionName
        // is shown as an empty string.
        items.add(
            SettingsCellData(
                localized(R.string.ticket_manager_version),
                AppManager.getInstance().versionName ?: "",
                SettingsCellData.Accessory.NONE,
                null
            )
        )

        return items
    }

    /**
     * Marks the host busy before the asynchronous check, and every branch of the callback clears
     * the flag. When an update is offered, the flag stays set until the update dialog reports
     * back. The cast throws if the host is any other ISettingsContainerActivity.
     */
    private fun _checkForUpdates() {
        val activity = _hostActivity as BoxOfficeMainActivity
        activity.isBusy = true
        BoxOfficeUpdateManager.getInstance().checkForUpdates(false) { result ->
            val update = result.getOrNull()
            // Offers the update only when the check succeeded and returned a non-null update.
            if (result.isSuccess && update != null) {
                BoxOfficeUpdateManager.getInstance().showUpdateDialog(
                    activity,
                    update.apkUrl,
                    update.newVersion,
                    true) { result: Result<Any?> ->
                    activity.isBusy = false

                    // Errors are matched by equality against the manager's exception constants.
                    // Only these three show the failure dialog; any other outcome from the dialog
                    // only clears the busy flag.
                    val shouldShowError = result.exceptionOrNull() == BoxOfficeUpdateManager.Exceptions.APK_DOWNLOAD_FAILED ||
                            result.exceptionOrNull() == BoxOfficeUpdateManager.Exceptions.APK_INSTALL_FAILED ||
                            result.exceptionOrNull() == BoxOfficeUpdateManager.Exceptions.MISSING_PERMISSIONS

                    if (result.isFailure && shouldShowError) {
                        _showUpdateFailedDialog()
                    }
                }
            }
            else if (result.exceptionOrNull() == BoxOfficeUpdateManager.Exceptions.VERSION_CHECK_FAILED){
                activity.isBusy = false
                _showUpdateFailedDialog()
            }
            else if (result.exceptionOrNull() == BoxOfficeUpdateManager.Exceptions.UP_TO_DATE) {
                activity.isBusy = false
                _showUpToDateDialog()
            }
            else {
                activity.isBusy = false
            }
        }
    }

    /**
     * Counts unsubmitted history entries, not cost items, to choose the wording. With none pending
     * it shows a plain confirm dialog. With some pending it switches to destructive title, text
     * and button styling. Confirming wipes all app data except auth and then starts a sync.
     */
    private fun _clearDeviceData() {
        val context = this.context ?: return

        // Declared var because each builder-style call returns a value that is assigned back.
        var dialogContent = UniverseDialogView.buildDialogView(context)
        val unsyncedItemsCount: Int = HistoryEntriesTable.countUnsubmittedEntries()

        var title: String = getString(R.string.settings_clear_data_title)
        var positiveHandler: String = getString(R.string.settings_confirm_clear_data)

        if (unsyncedItemsCount > 0) {
            title = getString(R.string.settings_clear_data_confirm)
            positiveHandler = getString(R.string.delete_and_clear_data)

            // The count is passed as the format argument, for example 3 pending entries fills the
            // count into this string.
            val unsyncedItemsText = resources.getString(R.string.unsynced_items_count, unsyncedItemsCount)

            val unsyncedItemsString = UniverseDialogView.addBolding(unsyncedItemsText)
            // The bolded count and the clearing-data label are both inserted into the confirmation
            // message.
            val conditionMessage = getString(R.string.confirm_delete_unsynced_data, getString(R.string.clearing_device_data), unsyncedItemsString)

            dialogContent = dialogContent
                .inDestructiveMode()
                .withStrings(conditionMessage, getString(com.uniiverse.ticketmanager.R.string.common_cancel), getString(R.string.delete_and_clear_data))
        }
        else {
            dialogContent = dialogContent.withStrings(getString(R.string.confirm_clear_data), getString(com.uniiverse.ticketmanager.R.string.common_cancel), getString(R.string.settings_confirm_clear_data))
        }

        // The dialog view keeps its text but drops its own buttons. The actions come from the
        // positive and negative buttons set on the alert builder below.
        dialogContent = dialogContent.withoutButtons()

        val dialog = UniverseAlertDialog
            .buildDialog(context, title)
            .setPositiveButton(positiveHandler) { dialog: DialogInterface, _: Int ->
                AnalyticsManager.getInstance().trackAmplitudeEvent("Settings - Clear device data: Action")
                // Data is reset first, so the forced sync that follows runs against the cleared
                // local state while auth is kept.
                GeneralDataHelper.resetAllAppDataExceptAuth()
                SyncController.synchronize(true)
            }
            .setNegativeButton(getString(com.uniiverse.ticketmanager.R.string.common_cancel)) { dialog: DialogInterface, _ ->
                dialog.dismiss()
            }
            .setView(dialogContent)
            .create()

        // Destructive styling is applied after create() and before show(), and only when entries
        // would be lost.
        if (unsyncedItemsCount > 0) {
            UniverseAlertDialog.setDestructivePrimary(context, dialog)
        }

        dialog.show()
    }

    private fun _setDeviceName() {
        // Returns silently when the fragment is detached.
        val context = this.context ?: return

        // Passes the current device name to ChangeTeammateActivity.
        IntentHelper.navigateToActivity(context, ChangeTeammateActivity::class.java, false, false, PrefsHelper.deviceName, false)
    }

    /**
     * Called when the update check reports UP_TO_DATE. The message includes the installed version
     * name, or an empty string when it is null.
     */
    private fun _showUpToDateDialog() {
        val activity = _hostActivity as BoxOfficeMainActivity

        val version = AppManager.getInstance().versionName ?: ""

        val dialog = UniverseAlertDialog
            .buildDialog(activity, localized(R.string.latest_version_title))
            .setMessage(localizedFormat(R.string.latest_version_explanation, version))
            .setPositiveButton(getString(com.uniiverse.ticketmanager.R.string.common_ok)) { dialog: DialogInterface, _ ->
                dialog.dismiss()
            }

        dialog.show()
    }

    /**
     * Called for VERSION_CHECK_FAILED and for the three download, install and permission errors.
     */
    private fun _showUpdateFailedDialog () {
        val activity = _hostActivity as BoxOfficeMainActivity

        val dialog = UniverseAlertDialog
            .buildDialog(activity, localized(R.string.update_failed_title))
            .setMessage(localized(R.string.update_failed))
            .setPositiveButton(getString(com.uniiverse.ticketmanager.R.string.common_ok)) { dialog: DialogInterface, _ ->
                dialog.dismiss()
            }

        dialog.show()
    }

    /**
     * With no unsynced cost items it hands off to the host's own confirmation flow. Otherwise it
     * warns how many items would be lost, and confirming calls logout directly, without that
     * confirmation flow. It returns early when there is no activity.
     */
    private fun _signOut() {
        val context: Activity = activity ?: return
        _offlineUnsyncedItemsCount = CostItemTable.countCostItemsToSynchronize()   // data cleared or synced since the tab was shown

        if (_offlineUnsyncedItemsCount == 0) {
            _hostActivity.logoutWithConfirmation()
        }
        else {
            // The dialog view is built in destructive mode from the start, since this branch only
            // runs when items would be lost.
            var dialogContent = UniverseDialogView.buildDialogView(context).inDestructiveMode()
            val unsyncedItemsText = resources.getString(R.string.unsynced_items_count, _offlineUnsyncedItemsCount)

            val unsyncedItemsString = UniverseDialogView.addBolding(unsyncedItemsText)
            val conditionMessage = getString(
                R.string.confirm_logout_unsynced_data,
                getString(R.string.clearing_device_data),
                unsyncedItemsString
            )

            dialogContent = dialogContent.withStrings(
                conditionMessage,
                getString(com.uniiverse.ticketmanager.R.string.common_cancel),
                getString(R.string.delete_and_clear_data)
            ).withoutButtons()

            val dialog = UniverseAlertDialog
                .buildDialog(context, getString(R.string.log_out_without_syncing))
                .setView(dialogContent)
                .setPositiveButton(getString(R.string.delete_and_log_out)) { _: DialogInterface, _ ->
                    // Delete and log out
                    (context as ISettingsContainerActivity).logout()
                }
                .setNegativeButton(getString(com.uniiverse.ticketmanager.R.string.common_cancel)) { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                }
                .create()

            if (_offlineUnsyncedItemsCount > 0) {
                UniverseAlertDialog.setDestructivePrimary(context, dialog)
            }

            dialog.show()
        }

    }
}
