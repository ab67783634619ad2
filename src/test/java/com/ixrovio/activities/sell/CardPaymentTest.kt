/*
 * Checks card checkouts on the checkout screen for two reader preferences: tap-to-pay, which shows
 * card data coming from a reader, and Square, which charges through an outside point-of-sale app
 * and returns an activity result. Each test sets the reader preference first, because
 * creditCheckout() and the screen state that follows depend on it. The Square tests capture the
 * charge intent with the activity shadow and feed back success, cancellation or an error
 * description. They then check the booking, the toast message or the next activity started.
 */
package com.ixrovio.activities.sell

import android.app.Activity
import android.content.Intent
import android.widget.RelativeLayout
import com.google.android.material.button.MaterialButton
import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.CheckoutError
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.PaymentState
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.library.managers.SquareManager
import com.ixrovio.library.views.MaterialTextInput
import com.ixrovio.library.views.NameEntryView
import com.stripe.stripeterminal.external.models.CardPresentDetails
import com.uniiverse.ticketmanager.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class CardPaymentTest {
    /**
     * Created in start() and stopped in stop() for every test.
     */
    private lateinit var server: OrganiserApiServer

    @Before fun start() {
        server = TestApp.signedInAndSynced()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    @After fun stop() = TestApp.stopServer(server)

    /**
     * A getter, so each read returns the store's current booking state.
     */
    private val booking get() = BoxOfficeApp.store.state.bookingState

    /** Checkout for one adult tour ticket, the credit method chosen on its payment-method screen. */
    private fun creditCheckout(): SellCheckoutActivity {
        select("rt_tour_adult", "evt_tour_morning", 1)
        val activity = Robolectric.buildActivity(SellCheckoutActivity::class.java,
            SellCheckoutActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()
        activity.findViewById<RelativeLayout>(R.id.select_credit_payment_method).performClick()
        // Waits until the credit method is recorded and the estimate request has finished before
        // buyer data is typed in.
        TestApp.waitFor("credit estimate") { booking.useCashPaymentMethod == false && !booking.isBusy }
        activity.findViewById<MaterialTextInput>(R.id.buyer_info_email).editText!!.setText("ann@buyer.example")
        activity.findViewById<NameEntryView>(R.id.buyer_info_name_entry).setFirstName("Ann")
        activity.findViewById<NameEntryView>(R.id.buyer_info_name_entry).setLastName("Byer")
        return activity
    }

    @Test
    fun manualCardEntryShowsReaderCardDataOnly() {
        PrefsHelper.setCardReaderPreference(CardReaderPreference.TAP_TO_PAY)   // a card method with no reader to connect
        val activity = creditCheckout()
        // With the tap-to-pay preference, picking credit leads to the CREDIT_CARD screen.
        assertEquals(Booking.ScreenState.CREDIT_CARD, booking.screenState)
        val entry = activity.findViewById<SellCreditCardEntryView>(R.id.credit_card_entry)
        assertTrue(entry.isShown)
        val number = entry.findViewById<MaterialTextInput>(R.id.card_number_edit_text_il).editText!!
        assertFalse(number.isEnabled && number.isFocusable)   // not typed in: the card comes from the reader

        // Paying before any card data is set is refused with INVALID_CARD, and no ticket is
        // created.
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        TestApp.waitFor("card refused") { CheckoutError.CardError.INVALID_CARD in booking.checkoutError.errors }
        assertNull(booking.ticket)

        // Sets card data in the store as if a Stripe Terminal reader had read a card. The entry
        // then shows only the last four digits, behind a mask, and the expiry as month/year.
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetCreditCardData(CreditCardData(
            CreditCardSource.StripeTerminal("pi_manual_1", CardPresentDetails("BYER/ANN", 4, 2031, "4242")))))
        assertEquals("**** **** **** 4242", number.text.toString())
        assertEquals("4/2031", entry.findViewById<MaterialTextInput>(R.id.card_expiry_edit_text_il).editText!!.text.toString())
        // Card data from a reader leaves the cardholder-name field hidden.
        assertFalse(entry.findViewById<MaterialTextInput>(R.id.name_edit_text_il).isShown)
    }

    @Test
    fun squareSaleChargedInThePointOfSaleAppThenBooked() {
        PrefsHelper.setCardReaderPreference(CardReaderPreference.SQUARE)
        val activity = creditCheckout()
        // With the Square preference, picking credit leads to the SQUARE screen.
        assertEquals(Booking.ScreenState.SQUARE, booking.screenState)
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        // The pay tap starts the Square charge for a result, and the shadow captures that intent
        // instead of launching anything.
        val charge = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SquareManager.ACTION_CHARGE, charge.intent.action)
        // The amount is sent in cents: sourcePayment × 100, rounded to a Long. For example, 25.50
        // becomes 2550.
        assertEquals(Math.round(booking.estimate!!.costBreakdown!!.sourcePayment!! * 100), charge.intent.getLongExtra(SquareManager.EXTRA_TOTAL_AMOUNT, 0))
        // The charge note carries the buyer's first and last name from the form.
        assertEquals("Ann Byer", charge.intent.getStringExtra(SquareManager.EXTRA_NOTE))

        // Sends back a successful Square result with a transaction id, which should lead the app
        // to book the sale.
        shadowOf(activity).receiveResult(charge.intent, Activity.RESULT_OK, Intent().putExtra(SquareManager.EXTRA_TRANSACTION_ID, "sq_txn_1"))
        TestApp.waitFor("booking") { booking.ticket != null }
        assertEquals(ProviderSourceClient.ANDROID_SQUARE_READER, booking.ticket!!.providerSourceClient)
        assertEquals(PaymentState.SUCCESS, booking.ticket!!.paymentState)
        // The next activity started is the confirmation screen, so the success result did not
        // trigger another charge.
        assertEquals(SellConfirmationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)   // not a second charge
    }

    @Test
    fun cancelledSquarePaymentShowsItsMessageAndBooksNothing() {
        PrefsHelper.setCardReaderPreference(CardReaderPreference.SQUARE)
        val activity = creditCheckout()
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        val charge = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result with no data leads to the app's generic "Square payment cancelled"
        // toast.
        shadowOf(activity).receiveResult(charge.intent, Activity.RESULT_CANCELED, null)
        TestApp.waitFor("message") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ixrovio.library.R.string.square_payment_cancelled),
            ShadowToast.getTextOfLatestToast())

        // On a second attempt, a cancelled result that carries an error description shows that
        // description in the toast instead.
        activity.findViewById<MaterialButton>(R.id.bottom_sheet_launcher).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED,
            Intent().putExtra(SquareManager.EXTRA_ERROR_DESCRIPTION, "Card declined"))
        TestApp.waitFor("declined") { ShadowToast.getTextOfLatestToast() == "Card declined" }
        assertNull(booking.ticket)
    }
}
