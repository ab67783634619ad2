/*
 * Checks checkout flows on the checkout screen and through store actions. The flows covered are: a
 * cash sale with the payment method remembered; buyer-info validation; a one-time acknowledgement
 * when no email is given; free and third-party-reader sales booked offline; a pending card booking
 * that is polled until paid; and a booking the server refuses. fill() enters buyer data through
 * the screen's views, while buyer() dispatches the same data straight to the store for tests that
 * never open the screen. bookElsewhere() uses the API client to sell most of a rate's stock, so
 * the app's own booking fails.
 */
package com.ixrovio.activities.sell

import android.widget.RelativeLayout
import android.widget.Switch
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.CheckoutError
import com.ixrovio.library.clients.UniverseClient
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.models.CapacityViewModel
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.PaymentState
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.library.data.enums.RequireBuyerInfoPreference
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.ixrovio.library.views.MaterialTextInput
import com.ixrovio.library.views.NameEntryView
import com.uniiverse.ticketmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class CheckoutTest {
    private lateinit var server: OrganiserApiServer

    @Before fun start() {
        server = TestApp.signedInAndSynced()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) } // Robolectric plays no sound
    }

    @After fun stop() = TestApp.stopServer(server)

    /**
     * A getter, so each read returns the store's current booking state.
     */
    private val booking get() = BoxOfficeApp.store.state.bookingState

    /**
     * Builds and sets up a new checkout activity on every call.
     */
    private fun checkout(): SellCheckoutActivity =
        Robolectric.buildActivity(SellCheckoutActivity::class.java, SellCheckoutActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()

    private fun fill(activity: SellCheckoutActivity, email: String, first: String, last: String) {
        activity.findViewById<MaterialTextInput>(R.id.buyer_info_email).editText!!.setText(email)
        activity.findViewById<NameEntryView>(R.id.buyer_info_name_entry).setFirstName(first)
        activity.findViewById<NameEntryView>(R.id.buyer_info_name_entry).setLastName(last)
    }

    /**
     * Gives the booking an email and a name through store actions, with no phone number.
     */
    private fun buyer() {
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetContactInfo("ann@buyer.example", null))
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetName("Ann", "Byer"))
    }

    @Test
    fun cashRememberedBuyerInfoBookedAndConfirmed() {
        select("rt_tour_adult", "evt_tour_morning", 2)
        val activity = checkout()
        // With no saved payment method, checkout opens on the method choice.
        assertEquals(Booking.ScreenState.SELECTING_PAYMENT_METHOD, booking.screenState)
        // Checked before cash is picked, so that choice is saved to the preferences, as the
        // assertion below confirms.
        activity.findViewById<Switch>(R.id.remember_payment_method_switch).isChecked = true
        activity.findViewById<RelativeLayout>(R.id.select_cash_payment_method).performClick()
        TestApp.waitFor("cash estimate") { booking.screenState == Booking.ScreenState.CASH && !booking.isBusy }
        assertEquals(SavedPaymentMethod.CASH, PrefsHelper.savedPaymentMethod)

        fill(activity, "ann@buyer.example", "Ann", "Byer")
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        TestApp.waitFor("booking") { booking.ticket != null }
        val ticket = booking.ticket!!
        assertEquals(PaymentState.SUCCESS, ticket.paymentState)
        assertEquals("ann@buyer.example", ticket.buyerEmail)
        // Two tickets bought means two cost items on the booked ticket.
        assertEquals(2, ticket.costItems!!.size)
        assertEquals(SellConfirmationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyEmailOrNameRefusedWhenBuyerInfoRequired() {
        PrefsHelper.setRequireBuyerInfoPreference(RequireBuyerInfoPreference.ALWAYS)
        // A saved cash method lets the test fill in the form straight away.
        PrefsHelper.setSavedPaymentMethod(SavedPaymentMethod.CASH)
        select("rt_tour_adult", "evt_tour_morning", 1)
        val activity = checkout()
        fill(activity, "", "", "")
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        TestApp.waitFor("validation") { booking.checkoutError.errors.isNotEmpty() }
        // containsAll lets other errors appear as well, but all three of these must be present.
        assertTrue(booking.checkoutError.errors.containsAll(listOf(CheckoutError.ValidationError.INVALID_PHONE_OR_EMAIL,
            CheckoutError.ValidationError.FIRST_NAME_REQUIRED, CheckoutError.ValidationError.LAST_NAME_REQUIRED)))

        fill(activity, "not-an-email", "Ann", "Byer")
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        // Compared as an exact list, because once both names are filled in only the email error
        // should remain.
        TestApp.waitFor("validation") { booking.checkoutError.errors == listOf(CheckoutError.ValidationError.INVALID_PHONE_OR_EMAIL) }
        assertNull(booking.ticket)
    }

    @Test
    fun missingEmailAcknowledgedOnceThenBooked() {
        // With buyer info never required and no email given, paying shows an acknowledgement
        // dialog first, and nothing is booked until it is accepted.
        PrefsHelper.setRequireBuyerInfoPreference(RequireBuyerInfoPreference.NEVER)
        PrefsHelper.setSavedPaymentMethod(SavedPaymentMethod.CASH)
        select("rt_tour_adult", "evt_tour_morning", 1)
        val activity = checkout()
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        TestApp.waitFor("acknowledgement") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(booking.ticket)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.waitFor("booking") { booking.ticket != null }
        // Accepting the dialog is stored in the preferences.
        assertTrue(PrefsHelper.hasAcknowledgedHostBookings)
    }

    @Test
    fun freeAndThirdPartyReaderSalesAreBookedOffline() {
        // The child rate leads to the FREE screen state, so the sale is booked with no payment
        // step.
        select("rt_tour_child", "evt_tour_morning", 1)
        assertEquals(Booking.ScreenState.FREE, booking.screenState)
        buyer()
        BoxOfficeApp.store.dispatch(Booking.Checkout.Validate())
        TestApp.waitFor("free booking") { booking.ticket != null }
        assertEquals(ProviderSourceClient.ANDROID_FREE, booking.ticket!!.providerSourceClient)

        // Clears the first sale from the store before the second sale starts.
        BoxOfficeApp.store.dispatch(Booking.Reset())
        PrefsHelper.setCardReaderPreference(CardReaderPreference.THIRD_PARTY)
        select("rt_tour_adult", "evt_tour_morning", 1)
        // Dispatching false for cash picks the card path, which the third-party reader preference
        // turns into the THIRD_PARTY screen.
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetUseCashPaymentMethod(false, false))
        assertEquals(Booking.ScreenState.THIRD_PARTY, booking.screenState)
        TestApp.waitFor("estimate") { !booking.isBusy }
        buyer()
        BoxOfficeApp.store.dispatch(Booking.Checkout.Validate())
        TestApp.waitFor("third-party booking") { booking.ticket != null }
        assertEquals(ProviderSourceClient.ANDROID_THIRD_PARTY_READER, booking.ticket!!.providerSourceClient)
        assertEquals("offline", booking.ticket!!.providerSourceType)
    }

    @Test
    fun pendingCardBookingPolledUntilPaid() {
        select("rt_tour_adult", "evt_tour_morning", 1)
        var created: Ticket? = null
        // Books a card sale directly through the client with a payment intent id. The callback
        // keeps the ticket the server returns.
        UniverseClient.getInstance().submitBooking(firstName = "Ann", lastName = "Byer", email = "ann@buyer.example",
            listingId = "lst_tour", eventId = "evt_tour_morning", discountCode = null, isOffline = false,
            rates = booking.capacityViewModelsWithQuantity, hostFieldGroup = null, token = null, provider = null,
            providerSourceClient = ProviderSourceClient.ANDROID_MANUAL_ENTRY,
            estimateId = null, stripePaymentIntentId = "pi_test_1", srcPayment = null) { created = it.result["ticket"] as Ticket? }
        TestApp.waitFor("card booking") { created != null }
        // A ticket still awaiting payment reports that it needs polling. Polling sets the
        // booking's ticket only once it has been fetched in a paid state.
        assertTrue(created!!.getNeedsPoll())
        BoxOfficeApp.store.dispatch(Booking.Checkout.StartPolling(created!!))
        TestApp.waitFor("polled") { booking.ticket != null }
        assertEquals(PaymentState.SUCCESS, booking.ticket!!.paymentState)
    }

    @Test
    fun bookingRefusedByTheServerShowsPaymentError() {
        PrefsHelper.setSavedPaymentMethod(SavedPaymentMethod.CASH)
        // Two tickets are selected, and bookElsewhere leaves one, so this checkout asks for more
        // than remains.
        select("rt_tour_adult", "evt_tour_later", 2)
        bookElsewhere("rt_tour_adult", "evt_tour_later") // another device sells all but one
        val activity = checkout()
        fill(activity, "ann@buyer.example", "Ann", "Byer")
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        TestApp.waitFor("payment error") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        assertEquals(CheckoutError.PaymentError.GENERIC.title, (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
        assertNull(booking.ticket)
        // After the refusal the estimate stays in the state, while no ticket is set.
        assertNotNull(booking.estimate)
    }

    /** Another device books all but one of what is left of a rate. */
    private fun bookElsewhere(rateId: String, eventId: String) {
        // The capacity must have both a rate and an event, which are used in the calls below.
        val capacity = booking.capacityViewModel(rateId, eventId)!!.capacity!!
        var left: Int? = null
        UniverseClient.getInstance().getUnsoldAvailability(capacity.rate!!, capacity.event!!) {
            // The server returns unsold availability as text, which is parsed to an Int.
            left = it.json!!.get("unsold_availability").textValue().toInt()
        }
        TestApp.waitFor("availability") { left != null }
        // Books everything but one of what is left. For example, with 10 left the other device
        // takes 9.
        val other = CapacityViewModel(capacity).apply { quantity = left!! - 1 }
        var done = false
        UniverseClient.getInstance().submitBooking(firstName = "Other", lastName = "Device", email = "other@buyer.example",
            listingId = capacity.event!!.listing!!.id, eventId = eventId, discountCode = null, isOffline = true,
            rates = listOf(other), hostFieldGroup = null, token = null, provider = null,
            providerSourceClient = ProviderSourceClient.ANDROID_CASH, estimateId = null, stripePaymentIntentId = null,
            srcPayment = null) { done = it.success() }
        // Waits until the other booking succeeds, so the test's own checkout sees the reduced
        // availability.
        TestApp.waitFor("other booking") { done }
    }
}
