/*
 * Drives a signed-in session end to end against a local organiser API server that each test starts
 * and stops again. Tests sign in through TestApp, then act through real activities and
 * MaterialDialog confirmations. Outcomes are checked in AuthManager, the shared store, the local
 * tables and the server's own answers. The private get helper queries the server directly with a
 * chosen bearer token. That lets a test prove on the server side that a token was revoked or a
 * check-in was recorded, not only in app state.
 */
package com.ixrovio.library.activities

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.team.ChangeTeammateActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.views.MaterialTextInput
import com.uniiverse.ticketmanager.R
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import organiserapi.OrganiserApiServer

/** A signed-in session: restored on restart, ended by the organiser API or by the user, switched, named. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var server: OrganiserApiServer

    @Before
    fun start() {
        // Each test gets a new server, so one test's sign-in or sync cannot leak into the next.
        // The @After stop still runs when a test fails.
        server = TestApp.startServer()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    /** GET [path] on the stand-in as the app's current token; the answer's status and body. */
    private fun get(path: String, token: String?): Pair<Int, String> {
        // The connection uses the server's own base URL, so the path is checked exactly as the
        // server stores it and not through the app's client.
        val connection = URL(server.url() + path).openConnection() as HttpURLConnection
        // A null token is sent as the literal text "Bearer null", because Kotlin renders null into
        // a string template that way.
        connection.setRequestProperty("Authorization", "Bearer $token")
        // HttpURLConnection throws on inputStream for statuses of 400 and above, so the body comes
        // from errorStream instead. For example, a revoked token gives 401 and its error body.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to stream.bufferedReader().readText()
    }

    private fun confirm() {
        // The dialog appears asynchronously after the action that asks for it, so the click on its
        // positive button must wait until it is the latest dialog.
        TestApp.waitFor("dialog") { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
    }

    @Test
    fun sessionIsRestoredOnRestart() {
        TestApp.signIn()
        TestApp.restart()
        // After the restart, the session counts as restored only once the current user is the host
        // again, not merely once some user is present.
        TestApp.waitFor("current user") { AuthManager.getInstance().currentUser?.email == TestApp.HOST_EMAIL }
        // SplashActivity routes a restored session straight to the main screen and never to
        // sign-in.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestApp.waitForStarted(BoxOfficeMainActivity::class.java)
    }

    @Test
    fun invalidTokenOnRestartSignsOut() {
        TestApp.signIn()
        // The server is reset between sign-in and restart. The test then expects the app to drop
        // to UNINITIALIZED, hold no access token and route the splash screen to sign-in.
        server.reset()
        TestApp.restart()
        TestApp.waitFor("signed out") { AuthManager.getInstance().authState == AuthState.UNINITIALIZED }
        assertFalse(UniverseClient.getInstance().hasAccessToken)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestApp.waitForStarted(AuthenticateActivity::class.java)
    }

    @Test
    fun signOutAfterConfirmationEndsTheSessionAndClearsData() {
        TestApp.signIn()
        TestApp.sync(true)
        // The token is captured before sign-out, because afterwards the client no longer holds it
        // and the server check on the next lines needs it.
        val token = UniverseClient.getInstance().accessToken
        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        main.logoutWithConfirmation()
        confirm()
        // Sign-out clears local data asynchronously. Waiting until the listing query returns
        // nothing keeps the following assertions from racing the reset.
        TestApp.waitFor("data reset") { ListingTable.getListings(emptyList()).isEmpty() }
        assertEquals(AuthState.UNINITIALIZED, AuthManager.getInstance().authState)
        // A 401 for the old token shows that the session was ended on the server, not just
        // forgotten locally.
        assertEquals(401, get("/api/v2/current_user.json", token).first)
        TestApp.waitForStarted(AuthenticateActivity::class.java)
    }

    /**
     * Opens the switch-user prompt from the main screen, types the slug into its input field and
     * confirms it.
     */
    private fun switchUserTo(slug: String) {
        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        main.switchUser()
        TestApp.waitFor("dialog") { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).inputEditText!!.setText(slug)
        confirm()
    }

    @Test
    fun adminSwitchesUserAndSyncsAgain() {
        TestApp.signIn(TestApp.ADMIN_EMAIL, TestApp.ADMIN_PASSWORD)
        TestApp.sync(true)
        switchUserTo("hugo-host")
        // Both conditions are awaited together, because the switch is followed by a fresh sync.
        // Checking the email alone could pass before the new user's data is stored.
        TestApp.waitFor("switched and synced") {
            AuthManager.getInstance().currentUser?.email == TestApp.HOST_EMAIL &&
                BoxOfficeApp.store.state.syncState == BoxOffice.SyncState.Completed
        }
        // The cost item is present only once the sync for the switched-to user has stored its
        // data.
        assertNotNull(CostItemTable.getCostItem("QR-JAZZ-0001"))
    }

    @Test
    fun switchUserRefusedForANonAdminKeepsTheSession() {
        TestApp.signIn()
        TestApp.sync(true)
        // A non-admin host asks to switch. The refusal arrives as a toast, and the host's user and
        // synced data must survive it.
        switchUserTo("ada-admin")
        TestApp.waitFor("refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Failed to Switch User, Invalid SLUG?", ShadowToast.getTextOfLatestToast())
        assertEquals(TestApp.HOST_EMAIL, AuthManager.getInstance().currentUser?.email)
        assertNotNull(CostItemTable.getCostItem("QR-JAZZ-0001"))
    }

    @Test
    fun teammateNameIsKeptAndSentWithCheckIns() {
        TestApp.signIn()
        TestApp.sync(true)
        // The extra pre-fills the name screen. "Door One" is split so that only "Door" lands in
        // the first field, as the next assertion shows.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeTeammateActivity::class.java)
            .putExtra(IntentHelper.EXTRA_ID, "Door One")
        val screen = Robolectric.buildActivity(ChangeTeammateActivity::class.java, intent).setup().get()
        val first = screen.findViewById<MaterialTextInput>(R.id.editName)
        assertEquals("Door", first.editText?.text.toString())
        first.setText("Gate")
        screen.findViewById<MaterialTextInput>(R.id.secondEditName).setText("Two")
        screen.findViewById<View>(R.id.submitButton).performClick()
        // The two fields are joined with one space, so "Gate" and "Two" give the device name "Gate
        // Two".
        assertEquals("Gate Two", PrefsHelper.deviceName)
        assertTrue(screen.isFinishing)

        // The check-in goes through the store. Its scan loading state returning to IDLE marks the
        // request as done before the server history is read.
        BoxOfficeApp.store.dispatch(Guests.Profile.CheckIn("QR-JAZZ-0002", HistoryEntry.CheckInAction.CHECK_IN, false))
        TestApp.waitFor("check-in") { BoxOfficeApp.store.state.guestsState.scanLoadingState == Guests.LoadingState.IDLE }
        val history = get("/tm/history_entries.json?token=QR-JAZZ-0002", UniverseClient.getInstance().accessToken)
        // The server's history entry must carry the device name as source_name, which proves that
        // the name travels with check-ins.
        assertTrue(history.second, history.second.contains("\"source_name\":\"Gate Two\""))
    }
}
