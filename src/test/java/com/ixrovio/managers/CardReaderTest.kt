/*
 * Drives card-reader flows through the Stripe Terminal SDK, with a simulated reader and a local
 * organiser API server that the SDK reaches through the stripe.terminal.baseUrl property. Setup
 * resets the Terminal singleton and both Stripe managers, signs in, configures a CAD Connect
 * account, grants fine location and sets a reader location. Tests open StripeSelectReaderActivity
 * and feed a Bluetooth LE scan result so that discovery finds the reader, then Save connects it.
 * Checkouts then run through the shared store. Results come from the store, the managers, shown
 * dialogs and the server's payment intents.
 */
package com.ixrovio.managers

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.button.MaterialButton
import com.ixrovio.TestApp
import com.ixrovio.activities.sell.CreditCardSource
import com.ixrovio.activities.sell.SellCheckoutActivity
import com.ixrovio.activities.sell.select
import com.ixrovio.activities.settings.StripeSelectReaderActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.StripeTerminal.ConnectionState
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.PaymentState
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.managers.stripe.StripeAccountManager
import com.ixrovio.managers.stripe.StripeDeviceManager
import com.ixrovio.managers.stripe.StripePaymentIntent
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import com.uniiverse.ticketmanager.R
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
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
import organiserapi.OrganiserApiServer

/** The card reader as the app drives it: the SDK's terminal session over the simulated BBPOS reader and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CardReaderTest {
    private lateinit var server: OrganiserApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val terminalState get() = BoxOfficeApp.store.state.stripeTerminalState

    @Before fun start() {
        // Each test is a new process to the app: its card-reader SDK is set up anew.
        Terminal::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        StripeDeviceManager.resetInstance()
        StripeAccountManager.resetInstance()
        server = TestApp.startServer()
        // This must follow startServer, because it needs the server's URL. It must come before any
        // reader work, so the SDK talks to this server.
        System.setProperty("stripe.terminal.baseUrl", server.url())
        // The rest of the setup assumes the sign-in succeeded, which the test takes to be shown by
        // signIn returning null.
        assertNull(TestApp.signIn())
        StripeAccountManager.instance.configure("CAD", AccountType.CONNECT)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        StripeDeviceManager.instance.selectedReaderLocationId = "tml_harbour_hall" // as the location screen leaves it
    }

    @After fun stop() {
        // All three properties are cleared, so a battery level or card number set by one test
        // cannot carry into the next.
        System.clearProperty("stripe.terminal.baseUrl")
        System.clearProperty("bbpos.simulated.batteryPercentage")
        System.clearProperty("bbpos.simulated.cardNumber")
        TestApp.stopServer(server)
    }

    /** A reader advertising nearby: the Bluetooth scan the discovery started hears it. */
    private fun readerNearby(name: String) {
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName(name)
        // Results can only be delivered once discovery has registered a scan callback. A result
        // sent earlier would reach no listener.
        TestApp.waitFor("Bluetooth scan") { shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isNotEmpty() }
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach {
            // Every registered callback gets the same result, with signal strength -50 and a zero
            // timestamp, so whichever one the discovery uses hears the reader.
            it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, 0L))
        }
    }

    /**
     * Collects text depth-first from TextViews only, which include buttons. Other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Joins the text of every dialog Robolectric recorded as shown into one string, so a contains
     * check can match a message in any of them.
     */
    private fun dialogTexts(): String = ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView }.flatMap { texts(it) }.joinToString(" ")

    /** Opens the reader screen, lets it find the reader and connects it with Save. */
    private fun connectReader(): StripeSelectReaderActivity {
        val screen = Robolectric.buildActivity(StripeSelectReaderActivity::class.java).setup().get()
        readerNearby("CHB2-0042")
        // Save connects the discovered reader, so it is pressed only after the store reports
        // Discovered.
        TestApp.waitFor("reader discovered") { terminalState.connectionState is ConnectionState.Discovered }
        screen.findViewById<MaterialButton>(R.id.save)!!.performClick()
        TestApp.waitFor("reader connected") { terminalState.connectionState is ConnectionState.Connected }
        return screen
    }

    @Test fun readerIsFoundConnectedWithItsBatteryAndDisconnected() {
        // The battery percentage is given as text. Here 10 percent must show up in the store as
        // the fraction 0.10, within 0.001.
        System.setProperty("bbpos.simulated.batteryPercentage", "10")
        connectReader()
        val reader = (terminalState.connectionState as ConnectionState.Connected).reader
        assertEquals("CHB2-0042", reader.serialNumber)
        assertEquals(reader, StripeDeviceManager.instance.connectedReader)
        assertEquals(0.10f, terminalState.batteryLevel, 0.001f)

        // Opened again while the reader is connected, the screen warns that its battery is low.
        Robolectric.buildActivity(StripeSelectReaderActivity::class.java).setup()
        TestApp.waitFor("low-battery alert") { dialogTexts().contains("Low battery") }

        // Disconnecting is asynchronous. The store must reach Disconnected and the manager must
        // drop its reader before the reconnect below.
        StripeDeviceManager.instance.disconnectReader()
        TestApp.waitFor("reader disconnected") { terminalState.connectionState == ConnectionState.Disconnected }
        assertNull(StripeDeviceManager.instance.connectedReader)
        // The finished disconnect leaves the queue free for the next connect.
        connectReader()
    }

    private val booking get() = BoxOfficeApp.store.state.bookingState

    /** The stand-in's payment intent as it stands. */
    private fun serverIntent(id: String) = server.paymentIntent(id)!!

    /** The payment the sale's card-reader manager is taking. */
    private fun currentIntent(): PaymentIntent = StripeDeviceManager.instance.let { manager ->
        manager.javaClass.getDeclaredField("_intent").apply { isAccessible = true }.get(manager) as StripePaymentIntent
    }.intent

    /** A connected reader, a card-reader checkout of two adult tickets and a card presented on the reader. */
    private fun cardCheckout() {
        TestApp.sync(true)
        // The card-reader preference must be set before checkout, so the sale is collected on the
        // connected reader.
        PrefsHelper.setCardReaderPreference(CardReaderPreference.STRIPE_READER)
        connectReader()
        select("rt_tour_adult", "evt_tour_morning", 2)
        Robolectric.buildActivity(SellCheckoutActivity::class.java, SellCheckoutActivity.getIntent(app)).setup()
        // Switching off cash payment, then setting contact and name, completes the checkout
        // details so that collection on the reader can proceed.
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetUseCashPaymentMethod(false, false))
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetContactInfo("ann@buyer.example", null))
        BoxOfficeApp.store.dispatch(Booking.Checkout.SetName("Ann", "Byer"))
    }

    @Test fun cardSaleIsCollectedOnTheReaderProcessedAndBooked() {
        cardCheckout()
        // Authorisation on the reader is asynchronous. The store holding a StripeTerminal card
        // source marks it as done.
        TestApp.waitFor("card payment authorised") { booking.creditCardData?.source is CreditCardSource.StripeTerminal }
        val card = booking.creditCardData!!.source as CreditCardSource.StripeTerminal
        assertEquals("4242", card.cardPresentDetails.last4)
        val intent = serverIntent(card.stripePaymentIntentID)
        assertEquals("succeeded", intent.path("status").asText())
        // The server's intent must have succeeded for exactly the amount that the booking estimate
        // asked the reader to take.
        assertEquals(booking.estimate!!.stripePaymentAmount, intent.path("amount").asLong())

        // Validate creates the booking. The ticket must record the terminal as its source client
        // and a successful payment.
        BoxOfficeApp.store.dispatch(Booking.Checkout.Validate())
        TestApp.waitFor("booking") { booking.ticket != null }
        assertEquals(ProviderSourceClient.ANDROID_STRIPE_TERMINAL, booking.ticket!!.providerSourceClient)
        assertEquals(PaymentState.SUCCESS, booking.ticket!!.paymentState)
        // The ticket is fetched from the server with the app's access token, to prove that the
        // booking is tied to the same payment intent.
        val booked = URL(server.url() + "/api/v2/tickets/" + booking.ticket!!.id + ".json").openConnection()
        booked.setRequestProperty("Authorization", "Bearer " + PrefsHelper.accessToken)
        assertEquals(card.stripePaymentIntentID, ObjectMapper().readTree(booked.getInputStream()).path("ticket").path("stripe_payment_intent_id").asText())
    }

    @Test fun readerDisconnectedDuringCheckoutIsLookedForAgain() {
        cardCheckout()
        TestApp.waitFor("card payment authorised") { booking.creditCardData?.source is CreditCardSource.StripeTerminal }
        BoxOfficeApp.store.dispatch(Booking.Checkout.Validate())
        TestApp.waitFor("booking") { booking.ticket != null }
        // With the checkout still open, losing the reader must put the store back into
        // Discovering, with no connected reader left.
        StripeDeviceManager.instance.disconnectReader()   // as when the reader is switched off, the checkout screen still open
        TestApp.waitFor("reader looked for again") { terminalState.connectionState == ConnectionState.Discovering }
        assertNull(StripeDeviceManager.instance.connectedReader)
    }

    @Test fun declinedCardIsReportedAndTheAbandonedSaleCancelsItsPayment() {
        // With this simulated card number, the test expects the reader payment to be declined and
        // a "Card declined" dialog to appear.
        System.setProperty("bbpos.simulated.cardNumber", "4000000000000002")
        cardCheckout()
        TestApp.waitFor("card declined") { dialogTexts().contains("Card declined") }
        assertNull(booking.creditCardData)

        val intentId = currentIntent().id!!
        // After the decline, the intent waits for another payment method on the server. Resetting
        // the booking must then cancel it.
        assertEquals("requires_payment_method", serverIntent(intentId).path("status").asText())
        BoxOfficeApp.store.dispatch(Booking.Reset())
        TestApp.waitFor("payment cancelled") { serverIntent(intentId).path("status").asText() == "canceled" }
    }

    @Test fun paymentCancelledBeforeItIsProcessedIsReported() {
        System.setProperty("bbpos.simulated.cardNumber", "4000000000000002")
        cardCheckout()
        TestApp.waitFor("card declined") { dialogTexts().contains("Card declined") }
        val intent = currentIntent()
        // The payment is cancelled elsewhere (as from the account's dashboard) while the sale offers a retry.
        Terminal.getInstance().cancelPaymentIntent(intent, object : PaymentIntentCallback {
            override fun onSuccess(paymentIntent: PaymentIntent) = Unit
            override fun onFailure(e: TerminalException) = Unit
        })
        TestApp.waitFor("payment cancelled") { serverIntent(intent.id!!).path("status").asText() == "canceled" }
        // A different card number is set before the retry, so the retry fails because of the
        // cancelled intent and not because of the card.
        System.setProperty("bbpos.simulated.cardNumber", "4242424242424242")
        // The dialog count taken before the retry lets the wait below notice the new dialog,
        // whatever earlier dialogs say.
        val dialogs = ShadowDialog.getShownDialogs().size
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

        TestApp.waitFor("payment not completed") { ShadowDialog.getShownDialogs().size > dialogs }
        assertTrue(dialogTexts(), dialogTexts().contains("This PaymentIntent's status is canceled."))
        assertNull(booking.creditCardData)
    }
}
