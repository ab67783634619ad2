/*
 * Checks the confirmation screen shown after a sale: the displayed total, check-in of all tickets
 * with an undo window, check-in of selected tickets, and collection of missing buyer data when
 * check-in is left for later. sold() books a cash sale through store actions and then opens the
 * screen. serverItems() reads the ticket back from the server to count real check-ins. idle()
 * advances the main looper clock, so delayed batch check-ins run within the test.
 */
package com.ixrovio.activities.sell

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.CheckInState
import com.ixrovio.library.data.enums.RequireBuyerInfoPreference
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.uniiverse.ticketmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import organiserapi.OrganiserApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConfirmationTest {
    private lateinit var server: OrganiserApiServer

    @Before fun start() {
        server = TestApp.signedInAndSynced()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        // Every sale in these tests is paid in cash.
        PrefsHelper.setSavedPaymentMethod(SavedPaymentMethod.CASH)
    }

    @After fun stop() = TestApp.stopServer(server)

    /** A cash sale of [quantity] tour tickets, booked as the checkout does; the confirmation screen on it. */
    private fun sold(quantity: Int, email: String?): Pair<Ticket, SellConfirmationActivity> {
        select("rt_tour_adult", "evt_tour_morning", quantity)
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetContactInfo(email, null))
        // The name is set only when an email is given, so a null email produces a sale with no
        // buyer data at all.
        if (email != null) BoxOfficeApp.store.dispatch(Booking.Checkout.SetName("Ann", "Byer"))
        BoxOfficeApp.store.dispatch(Booking.Checkout.Validate())
        TestApp.waitFor("booking") { BoxOfficeApp.store.state.bookingState.ticket != null }
        val ticket = BoxOfficeApp.store.state.bookingState.ticket!!
        return ticket to Robolectric.buildActivity(SellConfirmationActivity::class.java).setup().get()
    }

    private fun serverItems(ticketId: String): List<CostItem> {
        var items: List<CostItem>? = null
        // Reads the ticket's cost items from the server, not from the store, so the counts reflect
        // what the server recorded.
        UniverseClient.getInstance().getTicket(ticketId) { items = (it.result["ticket"] as Ticket).costItems!!.toList() }
        TestApp.waitFor("ticket") { items != null }
        return items!!
    }

    /**
     * Counts the cost items that are either manually checked in or scanned in.
     */
    private fun checkedIn(ticketId: String) = serverItems(ticketId).count { it.checkInState == CheckInState.MANUALLY_CHECKED_IN || it.checkInState == CheckInState.SCANNED_IN }

    /**
     * Advances the main looper clock by the given number of seconds, running any delayed tasks
     * that fall due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun totalShownCheckInNowAfterUndoWindow() {
        val (ticket, activity) = sold(2, "ann@buyer.example")
        // The total shown is the booked ticket's source-payment string.
        assertEquals(ticket.costBreakdown!!.sourcePaymentString, activity.findViewById<TextView>(R.id.sale_total_text).text.toString())

        activity.findViewById<MaterialButton>(R.id.check_in_now_button).performClick()
        // Undoing inside the window cancels the pending batch, so 6 seconds later the server shows
        // no check-ins.
        activity.findViewById<MaterialButton>(R.id.undo_check_ins_button).performClick()
        idle(6)
        assertEquals(0, checkedIn(ticket.id))

        activity.findViewById<MaterialButton>(R.id.check_in_now_button).performClick()
        // A fresh check-in shows the undo button again while its window is open.
        assertEquals(View.VISIBLE, activity.findViewById<MaterialButton>(R.id.undo_check_ins_button).visibility)
        // Once the window passes, the batch is sent, and both tickets sold end up checked in.
        idle(5)
        TestApp.waitFor("batch check-in") { checkedIn(ticket.id) == 2 }
    }

    @Test
    fun selectedTicketsOnlyAreCheckedIn() {
        val (ticket, activity) = sold(2, "ann@buyer.example")
        activity.findViewById<MaterialButton>(R.id.select_check_ins_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TicketCheckInActivity::class.java.name, started.intent.component!!.className)
        val chosen = ticket.costItems!!.first().id
        // The check-in picker returns the chosen cost-item ids under "selected_cost_items". Here
        // only the first item is chosen.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("selected_cost_items", arrayListOf(chosen)))
        idle(5)
        // Only the one chosen item is checked in; the other stays as it was.
        TestApp.waitFor("batch check-in") { checkedIn(ticket.id) == 1 }
        assertTrue(serverItems(ticket.id).first { it.id == chosen }.checkInState != CheckInState.CHECKED_OUT)
    }

    @Test
    fun checkInLaterCollectsTheMissingBuyerData() {
        PrefsHelper.setRequireBuyerInfoPreference(RequireBuyerInfoPreference.NEVER)
        // Acknowledging host bookings beforehand means no acknowledgement dialog blocks the sale
        // that has no buyer data.
        PrefsHelper.setHasAcknowledgedHostBookings(true)
        PrefsHelper.setCollectUserData(false)
        val (ticket, activity) = sold(1, null)
        activity.findViewById<MaterialButton>(R.id.done_button).performClick()
        // Finishing a sale that has no buyer data asks what to do before the screen closes.
        val ask = ShadowDialog.getLatestDialog() as MaterialDialog
        ask.getActionButton(DialogAction.NEGATIVE).performClick() // collect data
        val collect = ShadowDialog.getLatestDialog() as MaterialDialog
        idle(0) // the dialog's view attaches on the next frame
        val view = collect.customView as DialogCheckInLaterView
        view.findViewById<com.ixrovio.library.views.MaterialTextInput>(R.id.buyer_info_email_edit_text_il).editText!!.setText("late@buyer.example")
        view.findViewById<com.ixrovio.library.views.MaterialTextInput>(R.id.first_name_edit_text_il).editText!!.setText("Lee")
        view.findViewById<com.ixrovio.library.views.MaterialTextInput>(R.id.last_name_edit_text_il).editText!!.setText("Late")
        collect.getActionButton(DialogAction.POSITIVE).performClick()
        // single() holds because one ticket was sold. The wait ends when the server's item carries
        // the email typed into the dialog.
        TestApp.waitFor("buyer data saved") { serverItems(ticket.id).single().guestEmail == "late@buyer.example" }
        // Saving the collected data closes the confirmation screen.
        assertTrue(activity.isFinishing)
    }
}
