package com.ixrovio.activities.settings

import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.settings.SettingsUi.row
import com.ixrovio.activities.settings.SettingsUi.settle
import com.ixrovio.library.R
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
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
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp")
class SettingsTest {
    private lateinit var server: OrganiserApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() { server = TestApp.startServer() }
    @After fun stop() = TestApp.stopServer(server)

    private fun settingsTab(): RootSettingsFragment {
        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        settle()
        return main.supportFragmentManager.fragments.filterIsInstance<RootSettingsFragment>().single()
    }

    @Test
    fun hostRowsAndSellAndScanOverrideSoldOut() {
        assertEquals(null, TestApp.signIn())
        val tab = settingsTab()
        val titles = tab.loadSettings().map { it.title }
        for (id in listOf(R.string.settings_sell_and_scan, R.string.settings_invite_teammates, R.string.settings_clear_data,
                R.string.help, R.string.legal, R.string.title_change_teammate, R.string.settings_sign_out)) {
            assertTrue(app.getString(id), app.getString(id) in titles)
        }
        assertFalse(app.getString(R.string.settings_switch_user) in titles)   // not an admin
        assertFalse(app.getString(R.string.check_for_updates) in titles)     // not an enterprise device

        row(tab.requireView(), app.getString(R.string.settings_sell_and_scan)).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SellAndScanSettingsActivity::class.java.name, intent.component?.className)
        val sellAndScan = Robolectric.buildActivity(SellAndScanSettingsActivity::class.java, intent).setup().get()
        settle()
        assertNotNull(row(sellAndScan.window.decorView, app.getString(R.string.settings_require_buyer_info)))

        val listener = SellPreferencesListener()
        BusManager.register(BusManager.Bus.UI, listener)
        val wasOverselling = PrefsHelper.isOversellingEnabled
        SettingsUi.views(row(sellAndScan.window.decorView, app.getString(R.string.title_override_sold_out)))
            .filterIsInstance<Switch>().single().performClick()
        assertEquals(!wasOverselling, PrefsHelper.isOversellingEnabled)
        assertEquals(1, listener.count)
        BusManager.unregister(BusManager.Bus.UI, listener)
    }

    @Test
    fun teammateSeesReadOnlySwitches() {
        assertEquals(null, TestApp.signIn())
        SettingsUi.joinAsTeammate("""{"name":"Door","role":"custom","allow_dashboard":false,"allow_scanning":true,"allow_selling":true,"allow_guest_list":true}""")
        assertTrue(PrefsHelper.didSignInWithJoinTeam)

        val titles = settingsTab().loadSettings().map { it.title }
        assertTrue(app.getString(R.string.teammate_permissions) in titles)
        assertTrue(app.getString(R.string.settings_log_out) in titles)

        val sellAndScan = Robolectric.buildActivity(SellAndScanSettingsActivity::class.java).setup().get()
        settle()
        val root = sellAndScan.window.decorView
        val dashboardSwitch = SettingsUi.views(row(root, app.getString(R.string.allow_dashboard_access))).filterIsInstance<Switch>().single()
        assertFalse(dashboardSwitch.isChecked)
        assertFalse(dashboardSwitch.isEnabled)

        assertTrue(row(root, app.getString(R.string.update_teammate_permissions)).isEnabled)
    }

    @Test
    fun clearDataSignOutAndSwitchUserRowsOpenTheirDialogs() {
        assertEquals(null, TestApp.signIn(TestApp.ADMIN_EMAIL, TestApp.ADMIN_PASSWORD))
        val tab = settingsTab()
        val root = tab.requireView()

        row(root, app.getString(R.string.settings_clear_data)).performClick()
        val clear = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(clear.isShowing)
        clear.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        row(root, app.getString(R.string.settings_switch_user)).performClick()   // admin only
        val switchUser = ShadowDialog.getLatestDialog() as MaterialDialog
        assertNotNull(switchUser.inputEditText)
        switchUser.dismiss()

        row(root, app.getString(R.string.settings_sign_out)).performClick()
        val signOut = ShadowDialog.getLatestDialog() as MaterialDialog
        signOut.getActionButton(DialogAction.POSITIVE).performClick()
        TestApp.waitFor("signed out") { AuthManager.getInstance().authState != AuthState.SIGNED_IN }
    }
}
