/*
 * Checks that guest check-ins work from both scanner inputs: a broadcast from the scanner service
 * and a keyboard wedge that types the code as key presses. The test starts a local server, signs
 * in, syncs and opens the main activity, and then feeds in each input. After each input, result()
 * waits on the guests state in the shared store, and the test confirms that the server recorded
 * the redemption. A Dismiss between the two inputs clears the first scan from the store before the
 * second one arrives.
 */
package com.ixrovio.activities.scan

import android.content.Intent
import android.os.Looper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckIn
import com.ixrovio.common.store.Guests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScannerHardwareTest {
    /**
     * Waits until the store's scan check-in carries this token, is no longer LOADING, and no scan
     * load is busy. Only then does it return the check-in, because matching on the token alone
     * could catch a check-in that is still loading.
     */
    private fun result(token: String): CheckIn {
        TestApp.waitFor("check-in of $token") {
            BoxOfficeApp.store.state.guestsState.let { it.scanCheckIn?.token == token && it.scanCheckIn?.state != CheckIn.State.LOADING && !it.scanLoadingState.isBusy() }
        }
        return BoxOfficeApp.store.state.guestsState.scanCheckIn!!
    }

    @Test
    fun scannerBroadcastAndKeyboardWedgeCheckIn() {
        val server = TestApp.startServer()
        try {
            // Set before the activity is built, so any brand check made during startup sees this
            // value.
            ShadowBuild.setBrand("janam")
            // Gives every media file a 300 ms length and no preparation delay, so sounds the app
            // plays on a check-in have media info to use.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
            TestApp.signIn()
            TestApp.sync(true)
            val activity = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
            // Runs whatever the activity posted during setup before the first broadcast goes out.
            shadowOf(Looper.getMainLooper()).idle()
            val app = RuntimeEnvironment.getApplication()

            // the scanner service's broadcasts: a decode with its value, and a user message with no decode read
            app.sendBroadcast(Intent("device.common.USERMSG"))
            shadowOf(Looper.getMainLooper()).idle()
            // A user-message broadcast with no decode value leaves no scan check-in in the store.
            assertNull(BoxOfficeApp.store.state.guestsState.scanCheckIn)
            // The decode length of 12 equals the byte count of "QR-JAZZ-0002", so the whole value
            // is read.
            app.sendBroadcast(Intent("device.scanner.EVENT")
                .putExtra("EXTRA_EVENT_DECODE_VALUE", "QR-JAZZ-0002".toByteArray())
                .putExtra("EXTRA_EVENT_DECODE_LENGTH", 12))
            assertEquals(CheckIn.State.VALID, result("QR-JAZZ-0002").state)
            // A redemption balance of 1 on the server shows that the check-in reached the server,
            // not only the local store.
            assertEquals(1, TestApp.serverCostItem(server, "QR-JAZZ-0002").path("redemption_balance").asInt())

            // keyboard wedge: the scanner types the code on the scan tab
            BoxOfficeApp.store.dispatch(Guests.Scan.Dismiss())
            // The virtual keyboard map turns each character into down and up events, with shift
            // events where a character needs them. Only the down events are passed to onKeyDown,
            // as a wedge scanner would press them.
            val keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("QR-TOUR-0008".toCharArray())
            for (key in keys.filter { it.action == KeyEvent.ACTION_DOWN }) activity.onKeyDown(key.keyCode, key)
            // Moves the looper clock 150 ms past the last key press, so any delayed task that
            // completes the typed code gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
            assertEquals(CheckIn.State.VALID, result("QR-TOUR-0008").state)
            assertEquals(1, TestApp.serverCostItem(server, "QR-TOUR-0008").path("redemption_balance").asInt())
        } finally {
            TestApp.stopServer(server)
        }
    }
}
