/*
 * Tests the invite-teammates QR flow from start to finish. The screen shows a join code as a QR
 * bitmap, shownCode decodes it back with ZXing, and newCode polls until the decoded code changes
 * after each action. metadata sends the code in a POST to the server's join endpoint to read the
 * team configuration bound to it. RxJava's computation scheduler is replaced by a TestScheduler,
 * so the expiry timer fires only when the test moves the clock forward; the handler is reset after
 * each test.
 */
package com.ixrovio.activities.settings

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ixrovio.TestApp
import com.ixrovio.activities.team.ChangeTeammateActivity
import com.ixrovio.common.SettingsHelper
import com.ixrovio.library.common.TeamRole
import com.ixrovio.library.common.events.NetworkChangedEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.managers.BusManager
import com.uniiverse.ticketmanager.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import organiserapi.OrganiserApiServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InviteTeammatesTest {
    private lateinit var server: OrganiserApiServer
    /**
     * JUnit makes a new test instance for each test, so every test starts with its own clock at
     * zero.
     */
    private val clock = TestScheduler()

    @Before fun start() {
        // Set before the activity is built, so the timer the screen schedules lands on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }   // the QR's expiry timer runs on this clock
        server = TestApp.startServer()
    }
    @After fun stop() {
        // Puts back the default scheduler handlers so later tests run on real schedulers.
        RxJavaPlugins.reset()
        TestApp.stopServer(server)
    }

    /** The join code that the QR on screen holds, as a camera's decoder reads it; null while none is shown. */
    private fun shownCode(qr: ImageView): String? {
        // Returns null when the image has no bitmap drawable yet.
        val bitmap = (qr.drawable as? BitmapDrawable)?.bitmap ?: return null
        // getPixels fills the array row by row with ARGB colour values, which is the form
        // RGBLuminanceSource takes.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // ZXing's QRCodeReader throws NotFoundException when it finds no QR code in the image.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /** Waits until the QR on screen holds a code other than [shown]; returns it. */
    private fun newCode(qr: ImageView, shown: String?, what: String): String {
        // The code is decoded once inside the wait and again for the return value.
        TestApp.waitFor(what) { shownCode(qr).let { it != null && it != shown } }
        return shownCode(qr)!!
    }

    /** The team configuration that the stand-in holds for [code] (what POST /tm/join/{code} gives a teammate). */
    private fun metadata(code: String): JsonNode {
        // A plain HTTP request to the server's own URL, outside the app.
        val connection = URL(server.url() + "/tm/join/" + code).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        // Reading the input stream sends the POST. path returns a missing node rather than null
        // when there is no metadata.
        return ObjectMapper().readTree(connection.inputStream).path("metadata")
    }

    @Test
    fun eachRoleChangeShowsANewCodeWithItsSettingsThatATeammateJoinsWith() {
        assertNull(TestApp.signIn())
        val activity = Robolectric.buildActivity(SettingsInviteTeammatesActivity::class.java).setup().get()
        val qr = activity.findViewById<ImageView>(R.id.qr_image)
        // No earlier code exists, so any decoded code ends the first wait.
        var code = newCode(qr, null, "QR image")
        assertTrue(activity.findViewById<TextView>(R.id.expiration_text).text.isNotEmpty())   // from the `expires` header

        activity.findViewById<RadioButton>(R.id.sell_role_button).performClick()
        code = newCode(qr, code, "QR for the sell role")
        // Choosing the sell role produces a code whose configuration allows selling.
        metadata(code).let { assertEquals("sell", it.path("role").asText()); assertTrue(it.path("allow_selling").asBoolean()) }

        activity.findViewById<RadioButton>(R.id.custom_role_button).performClick()
        code = newCode(qr, code, "QR for the custom role")
        // Settled so the custom role's permission rows are laid out before one is looked up.
        SettingsUi.settle()
        val dashboard = SettingsUi.row(activity.window.decorView, activity.getString(com.ixrovio.library.R.string.allow_dashboard_access))
        // Toggling a permission switch regenerates the code too.
        SettingsUi.views(dashboard).filterIsInstance<Switch>().single().performClick()
        code = newCode(qr, code, "QR with dashboard access")
        // Converts the configuration kept in preferences to JSON so it can be compared with the
        // server's metadata field by field.
        val chosen = ObjectMapper().readTree(JsonMapper.objectToString(PrefsHelper.hostJoinTeamConfiguration)) as ObjectNode
        assertTrue(chosen.path("allow_dashboard").asBoolean())
        // team_name is removed from both sides before comparing. ObjectNode equality compares the
        // whole tree.
        assertEquals(chosen.without<JsonNode>("team_name"), (metadata(code) as ObjectNode).without<JsonNode>("team_name"))

        clock.advanceTimeBy(16, TimeUnit.MINUTES)   // past the code's expiry (15 min on the stand-in)
        code = newCode(qr, code, "QR refreshed on expiry")
        // Going offline and then online again shows a new code as well.
        BusManager.post(BusManager.Bus.UI, NetworkChangedEvent(false))
        BusManager.post(BusManager.Bus.UI, NetworkChangedEvent(true))
        code = newCode(qr, code, "QR refreshed back online")

        // A teammate's camera on Join team reads the code on screen.
        TestApp.joinTeamByCamera(code)
        // nameTeammate completes the join from the ChangeTeammateActivity intent.
        TestApp.nameTeammate(TestApp.waitForStarted(ChangeTeammateActivity::class.java))
        assertEquals(TeamRole.CUSTOM, PrefsHelper.joinTeamConfiguration?.role)
        // The custom role with dashboard access turned on lets this teammate see the dashboard.
        assertTrue(SettingsHelper.shouldShowDashboard())

        // The teammate sees its permissions on this screen but can't pick another role.
        val permissions = Robolectric.buildActivity(SettingsInviteTeammatesActivity::class.java).setup().get()
        // For a teammate the role buttons are disabled, so no other role can be picked.
        assertFalse(permissions.findViewById<RadioButton>(R.id.sell_role_button).isEnabled)
    }
}
