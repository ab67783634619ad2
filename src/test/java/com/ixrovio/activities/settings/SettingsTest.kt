/*
 * Tests the Settings tab and the screens and dialogs it opens. settingsTab builds the main
 * activity, can tap the Settings tab, and returns the RootSettingsFragment, whose loadSettings
 * lists the visible rows. Row clicks lead either to dialogs, caught with
 * ShadowDialog.getLatestDialog, or to started intents that are rebuilt into activities. One test
 * makes an unsynced check-in by pointing the API domain system property at a closed port. It then
 * points the property back at the server's port before clearing data and syncing.
 */
package com.ixrovio.activities.settings

import android.Manifest
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.settings.SettingsUi.row
import com.ixrovio.activities.settings.SettingsUi.settle
import com.ixrovio.activities.team.ChangeTeammateActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.SettingsHelper
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.library.R
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.events.ScannedCodeEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.fragments.JoinTeamFragment
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.uniiverse.ticketmanager.R as AppR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import organiserapi.OrganiserApiServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class SettingsTest {
    private lateinit var server: OrganiserApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() {
        server = TestApp.startServer()
        TestApp.validateNetwork()   // WorkManager, one per JVM, keeps the network state it first sees
    }
    @After fun stop() = TestApp.stopServer(server)

    /** The main screen's Settings tab; [open]: the user taps it (it counts the unsynced check-ins when shown). */
    private fun settingsTab(open: Boolean = true): RootSettingsFragment {
        // Builds a new main activity on each call.
        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        // The true argument sends the switch through the navigation's selection callback, as a
        // user's tap would.
        if (open) main.findViewById<AHBottomNavigation>(AppR.id.nav).setCurrentItem(BoxOfficeMainActivity.TAB_SETTINGS, true)
        settle()
        // single() fails if the Settings fragment is missing or present twice.
        return main.supportFragmentManager.fragments.filterIsInstance<RootSettingsFragment>().single()
    }

    /**
     * Collects the text of every TextView in the dialog's window, so a check can look for a title
     * or a message anywhere in it.
     */
    private fun texts(dialog: Dialog) = SettingsUi.views(dialog.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }

    @Test
    fun hostRowsAndSellAndScanOverrideSoldOut() {
        assertEquals(null, TestApp.signIn())
        val tab = settingsTab()
        // Only titles are kept, and the checks test membership, so the order of the rows does not
        // matter.
        val titles = tab.loadSettings().map { it.title }
        for (id in listOf(R.string.settings_sell_and_scan, R.string.settings_invite_teammates, R.string.settings_clear_data,
                R.string.help, R.string.legal, R.string.title_change_teammate, R.string.settings_sign_out)) {
            // The expected title is also the failure message, so a failure names the missing row.
            assertTrue(app.getString(id), app.getString(id) in titles)
        }
        assertFalse(app.getString(R.string.settings_switch_user) in titles)   // not an admin
        assertFalse(app.getString(R.string.check_for_updates) in titles)     // not an enterprise device

        row(tab.requireView(), app.getString(R.string.settings_sell_and_scan)).performClick()
        // Takes the intent that the row click started from the shadow application's queue.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SellAndScanSettingsActivity::class.java.name, intent.component?.className)
        val sellAndScan = Robolectric.buildActivity(SellAndScanSettingsActivity::class.java, intent).setup().get()
        settle()
        assertNotNull(row(sellAndScan.window.decorView, app.getString(R.string.settings_require_buyer_info)))

        // Registered on the UI bus before the switch is clicked so that what the toggle posts
        // reaches it; one post is expected.
        val listener = SellPreferencesListener()
        BusManager.register(BusManager.Bus.UI, listener)
        // The earlier value is read first, so the check holds whichever way the preference starts.
        val wasOverselling = PrefsHelper.isOversellingEnabled
        SettingsUi.views(row(sellAndScan.window.decorView, app.getString(R.string.title_override_sold_out)))
            .filterIsInstance<Switch>().single().performClick()
        assertEquals(!wasOverselling, PrefsHelper.isOversellingEnabled)
        assertEquals(1, listener.count)
        // Unregistered so posts from later tests don't reach this listener.
        BusManager.unregister(BusManager.Bus.UI, listener)
    }

    @Test
    fun teammateSeesReadOnlySwitchesAndUpdatesPermissionsByJoinCode() {
        assertEquals(null, TestApp.signIn())
        // The JSON is the team configuration the teammate joins with: a custom role without
        // dashboard access.
        SettingsUi.joinAsTeammate("""{"name":"Door","role":"custom","allow_dashboard":false,"allow_scanning":true,"allow_selling":true,"allow_guest_list":true}""")
        assertTrue(PrefsHelper.didSignInWithJoinTeam)

        // The tab is left unselected here; only the rows it would list are checked.
        val titles = settingsTab(open = false).loadSettings().map { it.title }
        assertTrue(app.getString(R.string.teammate_permissions) in titles)
        assertTrue(app.getString(R.string.settings_log_out) in titles)

        val sellAndScan = Robolectric.buildActivity(SellAndScanSettingsActivity::class.java).setup().get()
        settle()
        val root = sellAndScan.window.decorView
        val dashboardSwitch = SettingsUi.views(row(root, app.getString(R.string.allow_dashboard_access))).filterIsInstance<Switch>().single()
        assertFalse(dashboardSwitch.isChecked)
        // A teammate sees the dashboard switch but cannot change it.
        assertFalse(dashboardSwitch.isEnabled)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)   // the camera finds no device here and says so
        row(root, app.getString(R.string.update_teammate_permissions)).performClick()
        // The scan event is posted only once the join-team fragment is resumed.
        TestApp.waitFor("join-team scan screen") { sellAndScan.supportFragmentManager.findFragmentByTag(JoinTeamFragment.TAG)?.isResumed == true }
        BusManager.post(BusManager.Bus.VISION, ScannedCodeEvent("TEAM-DOOR-0001"))   // as the camera posts a code it reads
        val intent = TestApp.waitForStarted(ChangeTeammateActivity::class.java)
        // The team name arrives as an extra on the intent for naming the teammate.
        assertEquals("Door team", intent.getStringExtra("team_name"))
        TestApp.nameTeammate(intent)   // the join completed
        assertEquals("Door team", PrefsHelper.joinTeamConfiguration?.teamName)
        assertFalse(SettingsHelper.shouldShowSell())   // the new code's role: scan only
    }

    @Test
    fun clearDataSignOutAndSwitchUserRowsOpenTheirDialogs() {
        // Signed in as an admin, so the switch-user row is present.
        assertEquals(null, TestApp.signIn(TestApp.ADMIN_EMAIL, TestApp.ADMIN_PASSWORD))
        val tab = settingsTab()
        val root = tab.requireView()

        row(root, app.getString(R.string.settings_clear_data)).performClick()
        val clear = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(clear.isShowing)
        assertTrue(app.getString(R.string.settings_clear_data_title) in texts(clear))   // nothing unsynced: no warning
        // The negative button cancels the dialog without clearing anything.
        clear.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        row(root, app.getString(R.string.settings_switch_user)).performClick()   // admin only
        val switchUser = ShadowDialog.getLatestDialog() as MaterialDialog
        assertNotNull(switchUser.inputEditText)
        // Dismissed without taking any action.
        switchUser.dismiss()

        row(root, app.getString(R.string.settings_sign_out)).performClick()
        val signOut = ShadowDialog.getLatestDialog() as MaterialDialog
        signOut.getActionButton(DialogAction.POSITIVE).performClick()
        // Signing out completes after the click returns, so the test polls the auth state.
        TestApp.waitFor("signed out") { AuthManager.getInstance().authState != AuthState.SIGNED_IN }
    }

    @Test
    fun unsyncedCheckInsWarnBeforeSigningOutAndClearingData() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }   // the Scan tab's result sound
        assertEquals(null, TestApp.signIn())
        TestApp.sync(true)
        // checked in while the organiser's API can't be reached (a closed port)
        System.setProperty("universe.api.domain", "127.0.0.1:" + ServerSocket(0).use { it.localPort })
        BoxOfficeApp.store.dispatch(Guests.Scan("QR-JAZZ-0002"))
        TestApp.waitFor("offline check-in") {
            // The check-in finishes locally with a response even though the API can't be reached,
            // so it stays unsynced.
            BoxOfficeApp.store.state.guestsState.let { it.scanCheckIn?.response != null && !it.scanLoadingState.isBusy() }
        }
        val root = settingsTab().requireView()
        // Formatted with 1, matching the single unsynced check-in made above.
        val unsynced = app.resources.getString(R.string.unsynced_items_count, 1)

        row(root, app.getString(R.string.settings_sign_out)).performClick()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog   // before the sign-out confirmation
        assertTrue(app.getString(R.string.log_out_without_syncing) in texts(warning))
        assertTrue(texts(warning).any { unsynced in it })
        // The negative button dismisses the warning and skips the sign-out.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        row(root, app.getString(R.string.settings_clear_data)).performClick()
        val clear = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(app.getString(R.string.settings_clear_data_confirm) in texts(clear))
        assertTrue(texts(clear).any { unsynced in it })
        System.setProperty("universe.api.domain", "127.0.0.1:" + server.port())   // reachable again for the sync
        clear.getButton(AlertDialog.BUTTON_POSITIVE).performClick()   // delete and clear data, then a full sync
        // Idling the main looper runs the posted work that starts the clear before the test waits
        // for the sync.
        shadowOf(Looper.getMainLooper()).idle()
        TestApp.waitFor("data cleared and synced") { BoxOfficeApp.store.state.syncState == BoxOffice.SyncState.Completed }
        // No unsubmitted history entries remain after the sync.
        assertEquals(0, HistoryEntriesTable.countUnsubmittedEntries())
        // After the full sync, the scanned ticket's cost item is back in the local table.
        assertNotNull(CostItemTable.getCostItem("QR-JAZZ-0002"))

        row(root, app.getString(R.string.settings_sign_out)).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is MaterialDialog)   // nothing unsynced left: the plain confirmation
    }
}
