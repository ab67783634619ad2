package com.ixrovio

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.content.Intent
import android.view.View
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.team.ChangeTeammateActivity
import com.ixrovio.library.views.MaterialTextInput
import com.uniiverse.ticketmanager.R
import org.robolectric.Robolectric
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.SingletonHelper
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.activities.AuthenticateActivity
import com.ixrovio.library.common.AuthState
import com.ixrovio.library.common.events.ScannedCodeEvent
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.services.SyncController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import organiserapi.OrganiserApiServer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.ixrovio.library.common.helpers.PrefsHelper
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull

/** The app as it starts, against the organiser-API stand-in on a free port of this machine. */
object TestApp {
    const val HOST_EMAIL = "host@organiser.example"
    const val HOST_PASSWORD = "host-pass-1"
    const val ADMIN_EMAIL = "admin@organiser.example"
    const val ADMIN_PASSWORD = "admin-pass-1"

    /** Opens the join-team screen and posts [code] as the camera does when it reads a QR code. */
    fun joinTeamByCamera(code: String) {
        val login = Robolectric.buildActivity(AuthenticateActivity::class.java).setup().get()
        login.findViewById<View>(com.ixrovio.library.R.id.join_team_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        BusManager.post(BusManager.Bus.VISION, ScannedCodeEvent(code))
    }

    /** Names the teammate "Dora Gate" on the screen a join code opened, and submits: the app starts over at its main screen. */
    fun nameTeammate(intent: Intent) {
        val teammate = Robolectric.buildActivity(ChangeTeammateActivity::class.java, intent).setup().get()
        teammate.findViewById<MaterialTextInput>(R.id.editName).setText("Dora")
        teammate.findViewById<MaterialTextInput>(R.id.secondEditName).setText("Gate")
        teammate.findViewById<View>(R.id.submitButton).performClick()
        waitForStarted(BoxOfficeMainActivity::class.java)
    }

    /** Starts the stand-in and points the app's setting at it; stop it with [stopServer]. */
    fun startServer(): OrganiserApiServer {
        val server = OrganiserApiServer.start(0)
        System.setProperty("universe.api.domain", "127.0.0.1:" + server.port())
        restart()
        return server
    }

    /** As a new process would (the singletons of an earlier test or run dropped, saved preferences kept): as BoxOfficeApp sets them up. */
    fun restart() {
        BusManager.unregister(BusManager.Bus.UI, AuthManager.getInstance())
        BusManager.unregister(BusManager.Bus.UI, AppManager.getInstance())
        SingletonHelper.resetAllSingletons()
        // The insert statement CostItemTable keeps was compiled on the database of the earlier test's application.
        CostItemTable::class.java.getDeclaredField("_insertStatement").apply { isAccessible = true }.set(null, null)
        SingletonHelper.initializeSingletons(RuntimeEnvironment.getApplication())
    }

    /** Waits until an activity of [activity] is started; returns its intent. */
    fun waitForStarted(activity: Class<*>): Intent = waitForIntent(activity.simpleName) { it.component?.className == activity.name }

    /** Waits until an activity is started for an intent of [action]; returns the intent. */
    fun waitForIntent(action: String): Intent = waitForIntent(action) { it.action == action }

    private fun waitForIntent(what: String, matches: (Intent) -> Boolean): Intent {
        var started: Intent? = null
        waitFor("$what started") {
            started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull(matches)
            started != null
        }
        return started!!
    }

    /** The set-up several test classes share: the stand-in started, the host signed in and a full sync done; stop it with [stopServer]. */
    fun signedInAndSynced(): OrganiserApiServer {
        val server = startServer()
        assertNull(signIn())
        assertEquals(BoxOffice.SyncState.Completed, sync(true))
        return server
    }

    fun stopServer(server: OrganiserApiServer) {
        System.clearProperty("universe.api.domain")
        server.stop()
    }

    /** Runs the main looper until [condition] holds, or fails after 20 s. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Robolectric's network is connected but not validated; the sync work's CONNECTED constraint wants both. */
    fun validateNetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Signs in through AuthManager; returns null on success, else the error the app parsed. */
    fun signIn(email: String = HOST_EMAIL, password: String = HOST_PASSWORD): String? {
        var result: String? = null
        var done = false
        AuthManager.getInstance().signIn(email, password) {
            result = if (it.success()) null else "${it.statusCode} ${it.parsedError()}"
            done = true
        }
        waitFor("sign-in") { done }
        if (result == null) waitFor("signed-in state") { AuthManager.getInstance().authState == AuthState.SIGNED_IN }
        return result
    }

    /** Runs a sync as the app does and waits for it to end; returns the end state. */
    fun sync(full: Boolean = true): BoxOffice.SyncState {
        validateNetwork()
        SyncController.synchronize(full)
        waitFor("sync") { BoxOfficeApp.store.state.syncState.let { it == BoxOffice.SyncState.Completed || it == BoxOffice.SyncState.Failed } }
        return BoxOfficeApp.store.state.syncState
    }

    /** The stand-in's cost item for a QR token, as GET /tm/check_in/{token}.json answers it to the signed-in user. */
    fun serverCostItem(server: OrganiserApiServer, token: String): JsonNode {
        val connection = URL(server.url() + "/tm/check_in/" + token + ".json").openConnection()
        connection.setRequestProperty("Authorization", "Bearer " + PrefsHelper.accessToken)
        return ObjectMapper().readTree(connection.getInputStream()).path("cost_item_check_in")
    }
}
