/*
 * Checks the add-on screen of a sale. After a base ticket is chosen, the test opens the add-on
 * list and adds one drink voucher from its cell. It waits until the estimate has two cost items,
 * then uses the clear-all menu item and checks that only the base ticket is left. All booking data
 * is read from the app's shared store, and a fresh signed-in server runs around each test.
 */
package com.ixrovio.activities.sell

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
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
import org.robolectric.fakes.RoboMenuItem
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class AddonsTest {
    /**
     * Created in start() and stopped in stop() for every test.
     */
    private lateinit var server: OrganiserApiServer

    @Before fun start() {
        server = TestApp.signedInAndSynced()
    }

    @After fun stop() = TestApp.stopServer(server)

    /**
     * A getter, so each read returns the store's current booking state rather than a snapshot.
     */
    private val booking get() = BoxOfficeApp.store.state.bookingState

    @Test
    fun addOnChosenThenAllCleared() {
        select("rt_jazz_ga", "evt_jazz_next", 1)
        assertTrue(booking.hasAddOnRates)
        val activity = Robolectric.buildActivity(SellAddonsActivity::class.java, SellAddonsActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rate_recycler_view)
        TestApp.waitFor("add-ons listed") {
            // A RecyclerView creates child cells only when it is measured and laid out. Doing this
            // inside the wait retries until the adapter's rates have arrived.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.childCount > 0
        }
        // single() fails if no cell, or more than one cell, is named "Drink voucher".
        val cell = (0 until list.childCount).map { list.getChildAt(it) as SellRateCell }.single { it.findViewById<TextView>(R.id.rate_name).text == "Drink voucher" }
        cell.findViewById<ImageView>(R.id.plusButtonImageView).performClick()
        // Two cost-item breakdowns means the ticket plus the add-on, which gives the total
        // quantity of 1 + 1 = 2.
        TestApp.waitFor("estimate with the add-on") { !booking.isBusy && booking.estimate?.costBreakdown?.costItemCostBreakdowns?.size == 2 }
        assertEquals(2, booking.totalQuantity)

        // A RoboMenuItem carrying the clear-all id stands in for the user picking that menu entry.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.clear_all_addons))
        TestApp.waitFor("add-ons cleared") { !booking.isBusy && booking.estimate?.costBreakdown?.costItemCostBreakdowns?.size == 1 }
        // Clearing add-ons keeps the base ticket at 1 and sets the drink back to 0.
        assertEquals(1, booking.capacityViewModel("rt_jazz_ga")!!.quantity)
        assertEquals(0, booking.capacityViewModel("rt_jazz_drink")!!.quantity)
    }
}
