package com.ixrovio.activities.settings

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.ixrovio.TestApp
import com.ixrovio.library.common.TeamRole
import com.ixrovio.library.common.events.NetworkChangedEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.BusManager
import com.uniiverse.ticketmanager.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import organiserapi.OrganiserApiServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InviteTeammatesTest {
    private lateinit var server: OrganiserApiServer
    private val clock = TestScheduler()

    @Before fun start() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }   // the QR's expiry timer runs on this clock
        server = TestApp.startServer()
    }
    @After fun stop() {
        RxJavaPlugins.reset()
        TestApp.stopServer(server)
    }

    @Test
    fun roleSavedAndQrFetchedThenRefreshedOnExpiryAndReconnect() {
        assertEquals(null, TestApp.signIn())
        val activity = Robolectric.buildActivity(SettingsInviteTeammatesActivity::class.java).setup().get()
        val qr = activity.findViewById<ImageView>(R.id.qr_image)
        fun bitmap() = (qr.drawable as? BitmapDrawable)?.bitmap
        TestApp.waitFor("QR image") { bitmap() != null }
        assertTrue(activity.findViewById<TextView>(R.id.expiration_text).text.isNotEmpty())   // from the `expires` header

        var shown = bitmap()
        activity.findViewById<RadioButton>(R.id.scan_role_button).performClick()
        assertEquals(TeamRole.SCAN, PrefsHelper.hostJoinTeamConfiguration.role)
        TestApp.waitFor("QR for the scan role") { bitmap().let { it != null && it !== shown } }

        shown = bitmap()
        clock.advanceTimeBy(16, TimeUnit.MINUTES)   // past the code's expiry (15 min on the stand-in)
        TestApp.waitFor("QR refreshed on expiry") { bitmap().let { it != null && it !== shown } }

        shown = bitmap()
        BusManager.post(BusManager.Bus.UI, NetworkChangedEvent(false))
        BusManager.post(BusManager.Bus.UI, NetworkChangedEvent(true))
        TestApp.waitFor("QR refreshed back online") { bitmap().let { it != null && it !== shown } }
    }
}
