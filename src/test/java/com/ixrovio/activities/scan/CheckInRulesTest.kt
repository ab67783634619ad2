/*
 * Scans tokens through the shared store, with the server signed in and synced for each test.
 * Before scanning, the tests change the server's data behind the device's back with a direct HTTP
 * call. Each test then compares the resulting CheckIn with the redemption balance that TestApp
 * reads back from the server. The cases cover a ticket used at another door, a multi-use pass and
 * a scan filter on ticket rates.
 */
package com.ixrovio.activities.scan

import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckIn
import com.ixrovio.common.store.Guests
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.models.FilterViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import organiserapi.OrganiserApiServer
import java.net.HttpURLConnection
import java.net.URL

/** What the server answers decides the result when the synced copy no longer holds. */
@RunWith(RobolectricTestRunner::class)
class CheckInRulesTest {
    private lateinit var server: OrganiserApiServer

    @Before
    fun start() {
        // Gives any MediaPlayer a 300 ms duration under Robolectric, set before any scan that may
        // play a sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        server = TestApp.signedInAndSynced()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    private fun scan(code: String): CheckIn {
        // This is the same action the scan screen dispatches. The result counts as settled once a
        // response is attached and loading is idle.
        BoxOfficeApp.store.dispatch(Guests.Scan(code))
        TestApp.waitFor("scan result") {
            BoxOfficeApp.store.state.guestsState.let { it.scanCheckIn?.response != null && !it.scanLoadingState.isBusy() }
        }
        // The wait above returns only once scanCheckIn has a response, so it is not null here.
        return BoxOfficeApp.store.state.guestsState.scanCheckIn!!
    }

    /** Another door checks the ticket in after this device synced. */
    private fun checkInElsewhere(token: String) {
        // Goes to the server directly rather than through the app, so the device's synced copy
        // still shows the ticket as not checked in.
        val connection = URL(server.url() + "/tm/check_in").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Sends the device's own stored access token, so the server treats the call as the same
        // account.
        connection.setRequestProperty("Authorization", "Bearer " + PrefsHelper.accessToken)
        connection.setRequestProperty("Content-Type", "application/json")
        // The body asks for one scan check-in (add, value 1). use closes the stream before the
        // response is read.
        connection.outputStream.use { it.write("""{"token":"$token","check_in_type":"scan","check_in_action":"add","value":1}""".toByteArray()) }
        // Reading responseCode completes the request, and any status other than 200 fails the test
        // before the scan.
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun ticketCheckedInElsewhereIsPreviouslyScanned() {
        checkInElsewhere("QR-JAZZ-0002")
        val result = scan("QR-JAZZ-0002")
        // The server refuses with 422, and the app maps that to PREVIOUSLY_CHECKED_IN. A balance
        // of 1 shows the scan added nothing to the outside check-in.
        assertEquals(422, result.response?.statusCode)
        assertEquals(CheckIn.State.PREVIOUSLY_CHECKED_IN, result.state)
        assertEquals(1, TestApp.serverCostItem(server, "QR-JAZZ-0002").path("redemption_balance").asInt())
    }

    @Test
    fun multiUsePassChecksInUntilItsVisitsAreUsed() {
        // The pass starts at 1, so a valid scan takes it to 2 and the outside check-in to 3. The
        // next scan is then refused and the balance stays at 3.
        assertEquals(CheckIn.State.VALID, scan("QR-TOUR-0007").state)
        assertEquals(2, TestApp.serverCostItem(server, "QR-TOUR-0007").path("redemption_balance").asInt())
        checkInElsewhere("QR-TOUR-0007")
        assertEquals(CheckIn.State.PREVIOUSLY_CHECKED_IN, scan("QR-TOUR-0007").state)
        assertEquals(3, TestApp.serverCostItem(server, "QR-TOUR-0007").path("redemption_balance").asInt())
    }

    @Test
    fun ticketTypeOutsideTheScanFilterIsRefused() {
        // The filter admits only the rt_jazz_vip rate, so this ticket is refused locally and its
        // server balance stays 0.
        val filter = FilterViewModel(FilterType.GUESTS, selectedRateIds = listOf("rt_jazz_vip"))
        BoxOfficeApp.store.dispatch(Filters.SetFilters(Filters(guestsFilter = filter)))
        val result = scan("QR-JAZZ-0002")
        assertEquals(CheckIn.InvalidReason.FILTER_INVALID_RATES, result.reason)
        assertEquals(0, TestApp.serverCostItem(server, "QR-JAZZ-0002").path("redemption_balance").asInt())
    }
}
