/*
 * Exercises the card reader settings flow. open builds CardReaderConfigurationActivity with one
 * boolean extra that chooses its mode, either sell-and-scan or invite teammates. tap clicks a
 * settings row by title, preferring its visible radio button, and then settles. Choices are
 * checked through PrefsHelper and the Stripe managers' singletons. Activities that the screen
 * starts are caught with TestApp.waitForStarted and built from the captured intent. The
 * PlaceFinder shadow, installed through @Config, replaces Geocoder's reverse lookup, so "use my
 * location" resolves to whatever address a test puts in its companion.
 */
package com.ixrovio.activities.settings

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.ixrovio.TestApp
import com.ixrovio.activities.settings.SettingsUi.row
import com.ixrovio.activities.settings.SettingsUi.settle
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.data.enums.CardReader
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.views.MaterialTextInput
import com.ixrovio.managers.stripe.StripeAccountManager
import com.ixrovio.managers.stripe.StripeDeviceManager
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import organiserapi.OrganiserApiServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2000dp", shadows = [PlaceFinder::class])
class CardReaderConfigTest {
    private lateinit var server: OrganiserApiServer
    /**
     * A getter over Robolectric's current application, read fresh at each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun start() { server = TestApp.startServer() }
    @After fun stop() = TestApp.stopServer(server)

    /**
     * The extra's key chooses the mode and its value is always true. settle runs after setup,
     * before any test reads the rows.
     */
    private fun open(extra: String) = Robolectric.buildActivity(CardReaderConfigurationActivity::class.java,
        Intent(app, CardReaderConfigurationActivity::class.java).putExtra(extra, true)).setup().also { settle() }

    private fun tap(root: View, title: String) {
        val cell = row(root, title)
        // Clicks the row's first radio button when that button is visible, and otherwise the row
        // itself. settle follows either way, so the preference write and the re-render finish
        // before the test asserts.
        SettingsUi.views(cell).filterIsInstance<RadioButton>().firstOrNull()?.takeIf { it.visibility == View.VISIBLE }?.performClick()
            ?: cell.performClick()
        settle()
    }

    /**
     * Flattens the text of every TextView under root, for checks that a string is present.
     */
    private fun texts(root: View) = SettingsUi.views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * single() expects exactly one radio button in the row and fails otherwise.
     */
    private fun radio(root: View, title: String) = SettingsUi.views(row(root, title)).filterIsInstance<RadioButton>().single()

    @Test
    fun stripeReaderCurrencyAndConsentLeadToLocations() {
        // Each test expects signIn to return null before it goes on.
        assertEquals(null, TestApp.signIn(TestApp.ADMIN_EMAIL, TestApp.ADMIN_PASSWORD))
        val config = open(CardReaderConfigurationActivity.SELL_AND_SCAN_KEY)
        val root = config.get().window.decorView
        tap(root, app.getString(R.string.square_reader))
        // Tapping a reader row writes the preference at once, with no confirm step.
        assertEquals(CardReaderPreference.SQUARE, PrefsHelper.cardReaderPreference)
        tap(root, app.getString(R.string.stripe_reader))
        assertEquals(CardReaderPreference.STRIPE_READER, PrefsHelper.cardReaderPreference)
        // The reader rows act as one group: choosing the Stripe reader unchecks the other one.
        assertFalse(radio(root, app.getString(R.string.square_reader)).isChecked)

        tap(root, app.getString(com.ixrovio.library.R.string.currency))
        // The currency row starts StripeCurrencyActivity. The test builds that activity itself
        // from the captured intent.
        val currency = Robolectric.buildActivity(StripeCurrencyActivity::class.java,
            TestApp.waitForStarted(StripeCurrencyActivity::class.java)).setup().get().also { settle() }
        // A row title joins the currency code and the account type, so this one tap sets both of
        // the values checked below.
        tap(currency.window.decorView, "CAD - STRIPE")
        assertEquals("CAD", StripeAccountManager.instance.currency)
        assertEquals(AccountType.STRIPE, StripeAccountManager.instance.accountType)

        // Pausing and resuming the config screen makes it show the chosen currency, as coming back
        // from the currency screen would.
        config.pause().resume()   // back on the screen
        settle()
        assertTrue("CAD" in texts(row(root, app.getString(com.ixrovio.library.R.string.currency))))
        // The connect row leads to the PCI consent screen.
        tap(root, app.getString(com.ixrovio.library.R.string.connect))
        val consent = Robolectric.buildActivity(StripePCIConsentActivity::class.java,
            TestApp.waitForStarted(StripePCIConsentActivity::class.java)).setup().get()
        // The consent form's first name is filled in from the signed-in account.
        assertEquals("Ada", consent.findViewById<MaterialTextInput>(R.id.stripe_pci_consent_first_name).editText!!.text.toString())
        // The consent text is loaded into the WebView as data and includes the signed-in user's
        // name; the HTML is used as the failure message.
        val html = shadowOf(consent.findViewById<WebView>(R.id.stripe_pci_consent_web_view)).lastLoadData.data
        assertTrue(html, html.contains("Only you, Ada Admin, will transact payments"))
        // Agreeing moves on to choosing a reader location.
        consent.findViewById<MaterialButton>(R.id.button_agree).performClick()
        TestApp.waitForStarted(StripeSelectLocationActivity::class.java)
    }

    @Test
    fun currenciesOfferedByAdminStatusAndConnectPermissions() {
        assertEquals(null, TestApp.signIn())   // a host with a CAD Connect permission
        // Builds a fresh currency activity on each call, so each list reflects whoever is signed
        // in at that moment.
        fun titles() = Robolectric.buildActivity(StripeCurrencyActivity::class.java).setup().get().loadSettings().map { it.title }
        assertEquals(listOf("GBP - CONNECT", "EUR - CONNECT", "USD - CONNECT"), titles())
        assertEquals(null, TestApp.signIn(TestApp.ADMIN_EMAIL, TestApp.ADMIN_PASSWORD))   // CAD and a plain USD permission
        // assertEquals on lists compares order as well as content, so the exact order of the rows
        // is part of what is checked.
        assertEquals(listOf("GBP - STRIPE", "EUR - STRIPE", "CAD - STRIPE", "USD - STRIPE", "GBP - CONNECT", "EUR - CONNECT", "USD - CONNECT"),
            titles())
    }

    @Test
    fun inviteConfigAndTeammatesLimitedLocalChoice() {
        assertEquals(null, TestApp.signIn())
        // The host's own preference is set first so the test can show that the invite mode leaves
        // it alone.
        PrefsHelper.setCardReaderPreference(CardReaderPreference.THIRD_PARTY)
        // In invite mode, a reader row sets the reader given to teammates in
        // hostJoinTeamConfiguration.
        tap(open(CardReaderConfigurationActivity.INVITE_TEAMMATES_KEY).get().window.decorView, app.getString(R.string.square_reader))
        assertEquals(CardReader.SQUARE_READER, PrefsHelper.hostJoinTeamConfiguration.cardReader)
        assertEquals(CardReaderPreference.THIRD_PARTY, PrefsHelper.cardReaderPreference)   // the host's own choice stays

        // The join configuration limits reader choice and names square_reader, which becomes this
        // device's preference.
        SettingsUi.joinAsTeammate("""{"name":"Till","role":"sell","allow_selling":true,"limit_card_reader_selection":true,"card_reader_preference":"square_reader"}""")
        assertEquals(CardReaderPreference.SQUARE, PrefsHelper.cardReaderPreference)
        val root = open(CardReaderConfigurationActivity.SELL_AND_SCAN_KEY).get().window.decorView
        assertTrue(radio(root, app.getString(R.string.square_reader)).isChecked)
        // With the selection limited, the other reader rows are disabled.
        assertFalse(row(root, app.getString(R.string.third_party_reader)).isEnabled)
        assertFalse(row(root, app.getString(R.string.stripe_reader)).isEnabled)
        // The none row stays selectable under the limit.
        tap(root, app.getString(R.string.none))
        assertTrue(radio(root, app.getString(R.string.none)).isChecked)
        assertEquals(CardReaderPreference.NONE, PrefsHelper.cardReaderPreference)
        // The teammate's own choice does not touch the host's invite configuration.
        assertEquals(CardReader.SQUARE_READER, PrefsHelper.hostJoinTeamConfiguration.cardReader)
    }

    /**
     * Builds a new location activity on each call and settles it before returning.
     */
    private fun locations(): StripeSelectLocationActivity =
        Robolectric.buildActivity(StripeSelectLocationActivity::class.java).setup().get().also { settle() }

    @Test
    fun locationsListedCreatedFromMyLocationAndChosen() {
        assertEquals(null, TestApp.signIn(TestApp.ADMIN_EMAIL, TestApp.ADMIN_PASSWORD))
        // A USD Stripe account, so the list holds only the locations for that currency.
        StripeAccountManager.instance.configure("USD", AccountType.STRIPE)
        // Granted up front, so "use my location" can ask the LocationManager without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = locations()
        val root = activity.window.decorView
        val done = activity.findViewById<MaterialButton>(R.id.btnDone)
        // Done stays disabled until a location is chosen.
        assertFalse(done.isEnabled)
        assertFalse(radio(root, "Gala foyer").isChecked)   // the USD Stripe location only
        assertTrue("Harbour Hall box office" !in texts(root))

        // PlaceFinder returns this address for any coordinates and stamps the requested latitude
        // and longitude onto it.
        PlaceFinder.address = Address(Locale.US).apply {
            setAddressLine(0, "9 Dock Road"); featureName = "9"; thoroughfare = "Dock Road"; locality = "Boston"
            adminArea = "MA"; countryCode = "US"; postalCode = "02110"
        }
        tap(root, app.getString(com.ixrovio.library.R.string.stripe_use_my_location))
        val gps = Location(LocationManager.GPS_PROVIDER).apply { latitude = 42.36; longitude = -71.05; time = System.currentTimeMillis() }
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // The shadow's simulateLocation hands this fix to the listeners the app has registered.
        locationManager.simulateLocation(gps)
        // The looked-up address becomes a new location that appears in the list and is already
        // chosen.
        TestApp.waitFor("new location") { "9 Dock Road" in texts(root) }
        settle()
        assertTrue(radio(root, "9 Dock Road").isChecked)
        assertTrue(done.isEnabled)
        done.performClick()
        TestApp.waitForStarted(StripeSelectReaderActivity::class.java)
        val created = StripeDeviceManager.instance.selectedReaderLocationId!!
        // The id of the created location comes back with a tml_ prefix.
        assertTrue(created.startsWith("tml_"))

        // The same address again is found in the list, not created twice.
        val second = locations()
        tap(second.window.decorView, app.getString(com.ixrovio.library.R.string.stripe_use_my_location))
        locationManager.simulateLocation(gps)
        TestApp.waitFor("known location chosen") { second.findViewById<MaterialButton>(R.id.btnDone).isEnabled }
        settle()
        // Two visible radio buttons: the existing USD location and the one created earlier, with
        // no third copy.
        assertEquals(2, SettingsUi.views(second.window.decorView).filterIsInstance<RadioButton>().count { it.visibility == View.VISIBLE })
        second.findViewById<MaterialButton>(R.id.btnDone).performClick()
        // Done keeps the earlier location's id instead of a new one.
        assertEquals(created, StripeDeviceManager.instance.selectedReaderLocationId)
    }
}

/** Every Geocoder the app makes answers with [address] (Robolectric's own shadow keeps one list per instance). */
@Implements(Geocoder::class)
class PlaceFinder {
    /**
     * Ignores the Geocoder instance and returns a one-item list with the shared address, or an
     * empty list when it is null. The list is capped at maxResults, so 0 gives an empty list. The
     * shared address's coordinates are overwritten on each call.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOfNotNull(address?.also { it.latitude = latitude; it.longitude = longitude }).take(maxResults)

    /**
     * Shared by every instance and every test. Nothing here resets it, so a value one test sets
     * stays for the tests after it.
     */
    companion object { var address: Address? = null }
}
