/*
 * Drives the guest profile screen under Robolectric against the organiser API server that TestApp
 * starts signed in and synced before each test and stops after it. Each test opens a profile by QR
 * token through open, which waits until the shared store holds that token's cost item and has
 * stopped loading. The test then taps views and polls with TestApp.waitFor until the server's
 * copy, fetched by remote, or the screen shows the change. moreOptions walks the bottom sheet of
 * further actions and accepts its confirmation dialog, and editTexts collects the text fields of
 * the host-field form.
 */
package com.ixrovio.activities.guestList

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckInInfoView
import com.ixrovio.common.isCheckedIn
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.enums.TicketState
import com.uniiverse.ticketmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class GuestProfileTest {
    /**
     * Handle returned by TestApp.signedInAndSynced, kept so that stop shuts down the same server
     * after each test.
     */
    private lateinit var server: OrganiserApiServer

    @Before
    fun signInAndSync() {
        server = TestApp.signedInAndSynced()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    private fun open(token: String): GuestProfileActivity {
        // The token goes in IntentHelper.EXTRA_ID, the same extra the scan result puts the token
        // in when it opens a profile.
        val intent = Intent(RuntimeEnvironment.getApplication(), GuestProfileActivity::class.java)
            .putExtra(IntentHelper.EXTRA_ID, token)
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test looks them up.
        val activity = Robolectric.buildActivity(GuestProfileActivity::class.java, intent).setup().get()
        TestApp.waitFor("profile of $token") {
            // Returns only once the store's profile item carries this token and loading is idle.
            // Views read afterwards then show this guest, not a profile opened earlier in the same
            // test or one still loading.
            BoxOfficeApp.store.state.guestsState.let { it.guestProfileCostItem?.qrToken == token && !it.guestProfileLoadingState.isBusy() }
        }
        return activity
    }

    /** The cost item as the stand-in now has it. */
    private fun remote(token: String): CostItem {
        var item: CostItem? = null
        // Fetches through UniverseClient instead of the store, so assertions see what the server
        // holds rather than what the screen cached. A response whose cost_item_check_in entry is
        // missing or not a CostItem leaves item null, and the poll below keeps waiting.
        UniverseClient.instance.getCostItemCheckIn(token) { item = it.result["cost_item_check_in"] as? CostItem }
        TestApp.waitFor("cost item $token") { item != null }
        // The wait above returns only once item is set, so the non-null assertion holds.
        return item!!
    }

    /**
     * Waits on the profile's loading state alone, for actions whose outcome is a toast rather than
     * a changed screen.
     */
    private fun idle() = TestApp.waitFor("idle") { !BoxOfficeApp.store.state.guestsState.guestProfileLoadingState.isBusy() }

    /** Opens "More options", taps [option] and, for the actions that ask, confirms the dialog. */
    private fun moreOptions(activity: GuestProfileActivity, option: Int, confirm: Boolean = true): View {
        activity.findViewById<View>(R.id.more_options_button).performClick()
        // The sheet is attached as a fragment some time after the click, so the test polls for it
        // before looking inside.
        TestApp.waitFor("options sheet") { activity.supportFragmentManager.fragments.any { it is GuestProfileBottomSheetFragment } }
        // single() fails the test if no sheet or more than one sheet is attached.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<GuestProfileBottomSheetFragment>().single()
        // When the requested option is hidden for this ticket, the sheet's cancel is tapped
        // instead so that the sheet still closes. The hidden view is still returned, so callers
        // can assert its visibility.
        val view = sheet.requireView().findViewById<View>(option)
        (if (view.visibility == View.VISIBLE) view else sheet.requireView().findViewById(R.id.cancel)).performClick()
        TestApp.waitFor("sheet closed") { activity.supportFragmentManager.fragments.none { it is GuestProfileBottomSheetFragment } }
        // The latest dialog may be an older one from earlier in the test, hence the isShowing
        // check. A dialog that is not an AlertDialog casts to null and nothing is confirmed.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
        if (confirm && dialog != null && dialog.isShowing) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return view
    }

    @Test
    fun checkInAndOutFromTheProfile() {
        val activity = open("QR-JAZZ-0002")
        // The shown name proves the intended guest loaded before any action is taken.
        assertEquals("Noah Chen", activity.findViewById<TextView>(R.id.guest_name_text_view).text.toString())
        activity.findViewById<View>(R.id.check_in_button).performClick()
        // Polls the server rather than the screen, so the check-in is known to have reached the
        // API before check-out is tried.
        TestApp.waitFor("checked in on the stand-in") { remote("QR-JAZZ-0002").isCheckedIn() }
        // Clicking before the check-out button turns visible would hit a hidden view.
        TestApp.waitFor("check-out button") { activity.findViewById<View>(R.id.check_out_button).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.check_out_button).performClick()
        TestApp.waitFor("checked out on the stand-in") { !remote("QR-JAZZ-0002").isCheckedIn() }
    }

    @Test
    fun redemptionPlusAndMinusOnAMultiUsePass() {
        val activity = open("QR-TOUR-0007")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.multi_check_in_layout).visibility)
        // The pass starts at a balance of 1. Plus adds one redemption and minus removes one, so
        // the server reads 2 and then 1 again.
        assertEquals(1, remote("QR-TOUR-0007").onlineRedemptionBalance)
        activity.findViewById<View>(R.id.plus_check_in_layout).performClick()
        TestApp.waitFor("two visits used") { remote("QR-TOUR-0007").onlineRedemptionBalance == 2 }
        activity.findViewById<View>(R.id.minus_check_in_layout).performClick()
        TestApp.waitFor("back to one") { remote("QR-TOUR-0007").onlineRedemptionBalance == 1 }
    }

    @Test
    fun editAndSaveHostFields() {
        val activity = open("QR-JAZZ-0002")
        // Host fields show up after the profile itself, so the test waits for their container
        // before editing.
        TestApp.waitFor("host fields") { activity.findViewById<View>(R.id.host_field_container).visibility == View.VISIBLE }
        // The same button enters edit mode and saves, so each later click on it is a save attempt.
        val edit = activity.findViewById<TextView>(R.id.details_edit_button)
        edit.performClick()
        // The first EditText found depth-first in the entry view is the field that gets edited.
        val firstName = editTexts(activity.findViewById(R.id.host_field_group_entry_view)).first()
        firstName.setText("")   // the first name is required: not saved empty
        // Clearing old toasts makes the next assertion read the toast raised by this save.
        ShadowToast.reset()
        edit.performClick()
        assertEquals(activity.getString(com.ixrovio.library.R.string.complete_host_fields), ShadowToast.getTextOfLatestToast())
        firstName.setText("Noor")
        edit.performClick()
        // The server's guest name joins the new first name with the unchanged last name.
        TestApp.waitFor("saved on the stand-in") { remote("QR-JAZZ-0002").getGuestName() == "Noor Chen" }
        TestApp.waitFor("profile shows it") { activity.findViewById<TextView>(R.id.guest_name_text_view).text.toString() == "Noor Chen" }

        // A select answer cleared with the field's clear icon is saved cleared.
        val vip = open("QR-JAZZ-0004")
        // Enters edit mode on a second guest's profile, opened while the first activity is still
        // alive.
        vip.findViewById<TextView>(R.id.details_edit_button).performClick()
        val group = vip.findViewById<ViewGroup>(R.id.host_fields_list)
        // The select field is the only rendered host field whose spinner section is visible.
        // single() also fails if none or several are.
        val diet = (0 until group.childCount).map { group.getChildAt(it) }.single { it.findViewById<View>(R.id.spinner_section).visibility == View.VISIBLE }
        // The Material text input end icon acts as the clear icon here, and it empties the
        // selection before the save click.
        diet.findViewById<View>(R.id.select_spinner).findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        vip.findViewById<TextView>(R.id.details_edit_button).performClick()
        // A cleared answer reads back as a null or empty listValue. hostFields!! fails the test if
        // the server sends no host fields.
        TestApp.waitFor("answer cleared on the stand-in") { remote("QR-JAZZ-0004").hostFields!!.single { it.name == "Dietary needs" }.listValue.isNullOrEmpty() }
    }

    /**
     * Collects EditTexts depth-first in child order. Any other leaf view adds nothing, so a tree
     * without text fields yields an empty list.
     */
    private fun editTexts(group: View): List<EditText> = when (group) {
        is EditText -> listOf(group)
        is ViewGroup -> (0 until group.childCount).flatMap { editTexts(group.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun resendTicketAndReceipt() {
        val activity = open("QR-JAZZ-0002")
        // Reset before each action so that the poll below ends on this action's toast only.
        ShadowToast.reset()
        moreOptions(activity, R.id.resend_ticket)
        // Lets the resend request finish before polling for the toast it raises.
        idle()
        TestApp.waitFor("ticket toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Ticket sent to maya.chen@guest.example.", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        moreOptions(activity, R.id.resend_receipt)
        idle()
        TestApp.waitFor("receipt toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Receipt sent.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refundAndCancel() {
        val refunded = open("QR-JAZZ-0004")
        ShadowToast.reset()
        // moreOptions accepts any confirmation dialog the refund shows, because confirm defaults
        // to true.
        moreOptions(refunded, R.id.refund_ticket)
        // A refund leaves the ticket CANCELLED on the server, the same state a plain cancel gives
        // further down.
        TestApp.waitFor("refunded on the stand-in") { remote("QR-JAZZ-0004").state == TicketState.CANCELLED }
        TestApp.waitFor("refund toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Refunded. A receipt was sent to omar.haddad@guest.example.", ShadowToast.getTextOfLatestToast())
        // After a refund the profile activity finishes instead of staying open on the ticket.
        TestApp.waitFor("profile closes") { refunded.isFinishing }

        val cancelled = open("QR-JAZZ-0012")
        moreOptions(cancelled, R.id.cancel_ticket)
        TestApp.waitFor("cancelled on the stand-in") { remote("QR-JAZZ-0012").state == TicketState.CANCELLED }
    }

    @Test
    fun thirdPartyTicketsAndMissingPermissionAreRefused() {
        // A third-party ticket: resend is refused on the sheet; a cancel is refused by the organiser's API.
        val external = open("EXT-556677")
        // The refusal is a toast raised without a request, so it is asserted at once with no wait.
        moreOptions(external, R.id.resend_ticket)
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ixrovio.library.R.string.center_dialog_third_party_denied),
            ShadowToast.getTextOfLatestToast())
        moreOptions(external, R.id.cancel_ticket)
        // The cancel is sent and answered. After idle, the server copy shows that the ticket was
        // not cancelled.
        idle()
        assertFalse(remote("EXT-556677").state == TicketState.CANCELLED)

        // The gala is another host's listing: no refund or cancel for this user.
        val other = open("QR-GALA-0011")
        // moreOptions returns the cancel view even when it is hidden. GONE here proves the option
        // was never offered, and the sheet was closed through its own cancel.
        assertEquals(View.GONE, moreOptions(other, R.id.cancel_ticket).visibility)
        assertFalse(remote("QR-GALA-0011").state == TicketState.CANCELLED)
    }

    @Test
    fun historyOfATicket() {
        val profile = open("QR-JAZZ-0001")
        // Tapping the check-in info starts the history screen. Robolectric records the intent
        // instead of launching it, so the test builds that activity from the recorded intent.
        profile.findViewById<CheckInInfoView>(R.id.check_in_info_view).performClick()
        val started = shadowOf(profile).nextStartedActivity
        assertEquals(GuestHistoryActivity::class.java.name, started.component?.className)
        val history = Robolectric.buildActivity(GuestHistoryActivity::class.java, started).setup().get()
        // Entries reach the store first and the adapter later, so the two are awaited in turn.
        TestApp.waitFor("history entries") { BoxOfficeApp.store.state.guestsState.guestProfileHistoryEntries.isNotEmpty() }
        val list = history.findViewById<RecyclerView>(R.id.history_recycler_view)
        TestApp.waitFor("history listed") { (list.adapter?.itemCount ?: 0) > 0 }
        // At least one history entry of this ticket must be a scan_in action.
        assertTrue(BoxOfficeApp.store.state.guestsState.guestProfileHistoryEntries.any { it.action == "scan_in" })
    }
}
