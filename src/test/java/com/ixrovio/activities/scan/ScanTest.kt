/*
 * Drives the scan flow of the main activity against a server that TestApp starts signed in and
 * synced. A test either dispatches Guests.Scan as the scan screen does or types a code in the
 * manual dialog. It then reads the store's scanCheckIn, the result view and the server's
 * redemption balance. settle polls until the check-in has left LOADING and loading is idle. The
 * companion's helpers walk a view tree depth-first to find views and to tap rows by label, which
 * is how setScanMode picks a mode on the settings screen.
 */
package com.ixrovio.activities.scan

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.filter.FilterActivity
import com.ixrovio.activities.guestList.GuestProfileActivity
import com.ixrovio.activities.settings.ScanModeSettingsActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckIn
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.isCheckedIn
import com.ixrovio.common.store.Guests
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.library.data.enums.ScanMode
import com.uniiverse.ticketmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private lateinit var server: OrganiserApiServer
    /**
     * Built fresh in start for each test. Every result-view lookup goes through this main screen.
     */
    private lateinit var activity: BoxOfficeMainActivity

    @Before
    fun start() {
        // Gives any MediaPlayer a 300 ms duration, set before the activity is built.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        server = TestApp.signedInAndSynced()
        activity = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        // Runs the main looper dry so the activity's posted start-up work is done before a test
        // begins.
        idle()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    /**
     * Runs only what is queued on the main looper now. Background work is awaited by settle
     * instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Read from the store on each access, so it always reflects the latest scan.
     */
    private val checkIn: CheckIn? get() = BoxOfficeApp.store.state.guestsState.scanCheckIn

    /** Dispatches what the scan screen dispatches for a code and waits for the result to settle. */
    private fun scan(code: String): CheckIn {
        BoxOfficeApp.store.dispatch(Guests.Scan(code))
        return settle()
    }

    private fun settle(): CheckIn {
        TestApp.waitFor("scan result") {
            // The result counts as settled only when the check-in has left LOADING and the loading
            // state is idle. Either condition alone is not enough.
            BoxOfficeApp.store.state.guestsState.let { it.scanCheckIn.let { c -> c != null && c.state != CheckIn.State.LOADING } && !it.scanLoadingState.isBusy() }
        }
        return checkIn!!
    }

    /**
     * Jackson's path and asInt give 0 when the server copy has no redemption_balance field.
     */
    private fun serverBalance(token: String): Int =
        TestApp.serverCostItem(server, token).path("redemption_balance").asInt()

    private fun resultView() = activity.findViewById<ScanResultView>(R.id.scan_result_view)

    private fun text(id: Int) = resultView().findViewById<TextView>(id).text.toString()

    private fun setScanMode(label: String) {
        val settings = Robolectric.buildActivity(ScanModeSettingsActivity::class.java).setup().get()
        // Rows appear only after the settings screen loads, so the test waits for a TextView
        // showing the label before tapping.
        TestApp.waitFor("settings rows") { findAll(settings.window.decorView).any { (it as? TextView)?.text.toString() == label } }
        tap(settings.window.decorView, label)
        idle()
    }

    @Test
    fun typedCodeChecksInAndShowsTheResult() {
        // The manual-scan menu item opens an AlertDialog, and the code is typed into its first
        // EditText.
        shadowOf(activity).clickMenuItem(R.id.menu_item_manual_scan)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        find<EditText>(dialog.window!!.decorView).setText("QR-JAZZ-0002")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the positive button's handler run before settle starts polling.
        idle()
        val result = settle()

        assertEquals(CheckIn.State.VALID, result.state)
        assertEquals(1, serverBalance("QR-JAZZ-0002"))
        assertEquals(View.VISIBLE, resultView().visibility)
        assertEquals("Noah Chen", text(R.id.scan_result_guest_title))
        assertEquals("VALID TICKET", text(R.id.search_result_header_title))
        // A valid result paints the header with teal_dark as a plain ColorDrawable.
        assertEquals(activity.getColor(R.color.teal_dark), (resultView().findViewById<View>(R.id.search_result_header).background as ColorDrawable).color)
        // Robolectric's vibrator shadow records the last vibration length, which is 300 ms for
        // this valid check-in.
        assertEquals(300L, shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
        resultView().findViewById<View>(R.id.close_button).performClick()
        idle()
        assertEquals(View.GONE, resultView().visibility)

        // an empty field is an unknown code
        shadowOf(activity).clickMenuItem(R.id.menu_item_manual_scan)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(CheckIn.InvalidReason.GENERIC, settle().reason)
    }

    @Test
    fun checkOutAndValidateFollowTheScanMode() {
        // The tapped mode is stored in PrefsHelper.scanMode, which the following scans use.
        setScanMode("Check out")
        assertEquals(ScanMode.CHECK_OUT, PrefsHelper.scanMode)
        assertEquals(CheckIn.State.CHECKED_OUT, scan("QR-JAZZ-0001").state)
        // This ticket starts checked in with balance 1, and checking out brings it to 0.
        assertEquals(0, serverBalance("QR-JAZZ-0001"))

        setScanMode("Validation")
        val validated = scan("QR-JAZZ-0004")
        assertEquals(CheckIn.State.VALID, validated.state)
        assertTrue(validated.subState.contains(CheckIn.SubState.VALIDATION))
        // Validation reports VALID with the VALIDATION sub-state but adds no redemption, so the
        // balance stays 0.
        assertEquals(0, serverBalance("QR-JAZZ-0004"))
    }

    @Test
    fun resultsForCheckedInUnknownAndCancelledTickets() {
        val again = scan("QR-JAZZ-0001")
        assertEquals(CheckIn.State.PREVIOUSLY_CHECKED_IN, again.state)
        // An already checked-in ticket offers a check-in-again button. Tapping it adds a
        // redemption, taking the balance from 1 to 2.
        assertEquals(View.VISIBLE, resultView().findViewById<View>(R.id.check_in_again_layout).visibility)
        resultView().findViewById<View>(R.id.check_in_again_button).performClick()
        // settle waits on the scan that the button dispatches itself.
        settle()
        assertEquals(2, serverBalance("QR-JAZZ-0001"))

        assertEquals(CheckIn.InvalidReason.GENERIC, scan("NO-SUCH-CODE").reason)
        // The server refuses a cancelled ticket with 409, which maps to the CANCELLED reason.
        scan("QR-JAZZ-0006").let { assertEquals(CheckIn.InvalidReason.CANCELLED to 409, it.reason to it.response?.statusCode) }

        // a ticket of a time slot outside the filter offers to edit the filter
        BoxOfficeApp.store.dispatch(Filters.SetFilters(Filters(guestsFilter = FilterViewModel(FilterType.GUESTS, selectedEventIds = listOf("evt_jazz_next")))))
        // Only evt_jazz_next is selected, so this ticket's time slot falls outside the filter.
        val filtered = scan("QR-JAZZ-0002")
        assertEquals(CheckIn.InvalidReason.FILTER_INVALID_EVENTS, filtered.reason)
        resultView().findViewById<View>(R.id.edit_filter_button).performClick()
        // Robolectric records the started intent instead of launching FilterActivity, and its
        // component names the screen.
        assertEquals(FilterActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)

        // With the filters cleared, the same ticket scans through and its result title can open
        // the profile.
        BoxOfficeApp.store.dispatch(Filters.SetFilters(Filters()))
        scan("QR-JAZZ-0002")
        resultView().findViewById<View>(R.id.title_layout).performClick()
        val profile = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GuestProfileActivity::class.java.name, profile.component?.className)
        // The profile is started with the scanned token in EXTRA_ID.
        assertEquals("QR-JAZZ-0002", profile.getStringExtra(IntentHelper.EXTRA_ID))
    }

    @Test
    fun aScannedAddOnStaysAnAddOn() {
        val count = activity.findViewById<TextView>(R.id.checked_in_count).text.toString()   // "3 of 9 checked in"
        val result = scan("QR-JAZZ-0003")   // Maya Chen's Drink voucher
        assertEquals(CheckIn.State.VALID to "VALID ADD-ON", result.state to text(R.id.search_result_header_title))
        // Scanning an add-on leaves the checked-in count text unchanged.
        assertEquals(count, activity.findViewById<TextView>(R.id.checked_in_count).text.toString())
        val addOns = CostItemTable.getCostItems("", CostItem.Type.ADDON, null, null, 50, 0)   // the add-ons tab's rows
        // The add-on row for this token must be flagged as an add-on and marked checked in
        // locally.
        assertTrue(addOns.single { it.qrToken == "QR-JAZZ-0003" }.let { it.isAddOn && it.isCheckedIn() })
    }

    @Test
    fun testTokensGiveTheirTestStates() {
        // Each of these test tokens yields a fixed state. test_valid also carries the TEST
        // sub-state and leaves a dialog showing.
        assertEquals(CheckIn.State.VALID, scan("test_valid").state)
        assertTrue(checkIn!!.subState.contains(CheckIn.SubState.TEST))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(CheckIn.State.INVALID, scan("test_invalid").state)
        assertEquals(CheckIn.State.PREVIOUSLY_CHECKED_IN, scan("test_previously_scanned").state)
    }

    companion object {
        /**
         * Returns the first view of type T, in depth-first order, that passes match. first throws
         * NoSuchElementException when none does. reified is needed for filterIsInstance.
         */
        inline fun <reified T : View> find(root: View, crossinline match: (T) -> Boolean = { true }): T =
            findAll(root).filterIsInstance<T>().first { match(it) }

        /**
         * Lists the root, then each child's subtree in child order, so a parent always comes
         * before its descendants.
         */
        fun findAll(root: View): List<View> =
            listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())

        /** Taps the row that shows [label]: its radio button when it has one, else its clickable ancestor. */
        fun tap(root: View, label: String) {
            // The walk starts at the first TextView whose text equals the label exactly.
            var view: View? = find<TextView>(root) { it.text.toString() == label }
            while (view != null) {
                // At each level, a visible RadioButton inside the current view takes precedence
                // over clicking the view itself.
                val radio = (view as? ViewGroup)?.let { findAll(it).filterIsInstance<RadioButton>().firstOrNull { r -> r.visibility == View.VISIBLE } }
                if (radio != null) { radio.performClick(); return }
                // performClick returns false when no listener handled the click, and then the walk
                // moves up to the parent.
                if (view.isClickable && view.performClick()) return
                view = view.parent as? View
            }
            // Reached only when the walk climbs past the root without finding a radio button or a
            // handled click.
            throw AssertionError("no tappable row for $label")
        }
    }
}
