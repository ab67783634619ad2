/*
 * Covers the Sell tab of the main screen. openSellTab builds the main activity, switches the
 * bottom navigation to Sell, and finds the fragment and its view model. It then waits until the
 * rates are listed and the rt_jazz_ga rate no longer needs a refresh. Tests click the cells' plus
 * buttons, which feed the booking in BoxOfficeApp.store, and then poll that booking for its
 * estimate. The top-level select helper skips the UI entirely: it dispatches Booking.SetCapacity
 * for a capacity read from the local database, and the order summary tests in this package use it
 * too.
 */
package com.ixrovio.activities.sell

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.uniiverse.ticketmanager.R
import app.res.ResourceIds
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.shadows.ShadowDialog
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
import org.robolectric.fakes.RoboMenuItem
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class SellTest {
    private lateinit var server: OrganiserApiServer

    @Before fun start() {
        server = TestApp.signedInAndSynced()
    }

    /**
     * Kept so that stop can tear the activity down. It stays null when a test never opens the tab.
     */
    private var controller: org.robolectric.android.controller.ActivityController<BoxOfficeMainActivity>? = null

    @After fun stop() {
        // The ?. chain skips the teardown when no activity was built.
        controller?.pause()?.stop()?.destroy() // its sync timer must not outlive the test
        TestApp.stopServer(server)
    }

    private val booking get() = BoxOfficeApp.store.state.bookingState

    private lateinit var activity: BoxOfficeMainActivity
    private lateinit var fragment: SellTicketsFragment
    private lateinit var viewModel: SellTicketsAndroidViewModel
    private lateinit var list: RecyclerView

    /** The main screen on its Sell tab, its rates laid out and their live availability loaded. */
    private fun openSellTab() {
        controller = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup()
        activity = controller!!.get()
        // Setting currentItem switches the tab, so the Sell fragment is added.
        activity.findViewById<AHBottomNavigation>(ResourceIds.nav).currentItem = BoxOfficeMainActivity.TAB_SELL
        // single() fails the test if the Sell fragment is missing or present twice.
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<SellTicketsFragment>().single()
        // Looks the view model up in the fragment's ViewModelStore. There, an existing instance of
        // this class under the default key is returned instead of a new one being made.
        viewModel = ViewModelProvider(fragment)[SellTicketsAndroidViewModel::class.java]
        TestApp.waitFor("sell rates") { !viewModel.sellRateViewModels.value.isNullOrEmpty() }
        list = fragment.requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list)
        TestApp.waitFor("live availability") {
            // Each poll measures and lays out the list at a fixed 1080 by 4000 pixels so that the
            // adapter binds cells. The wait ends once the rt_jazz_ga rate's view model no longer
            // needs a refresh.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            viewModel.sellRateViewModels.value!!.any { (it.style as? SellRateViewModel.CellStyle.RATE)?.rate?.id == "rt_jazz_ga" && !it.needsRefresh }
        }
    }

    /**
     * Matches the rate_name text exactly. first throws NoSuchElementException when no laid-out
     * cell shows that name.
     */
    private fun cell(rateName: String) = cells(list).first { it.findViewById<TextView>(R.id.rate_name).text == rateName }

    @Test
    fun ratesListedQuantitiesGiveEstimateAndTotalThenClear() {
        openSellTab()
        // Only RATE-styled rows carry a rate; rows of other styles are dropped by mapNotNull.
        val rates = viewModel.sellRateViewModels.value!!.mapNotNull { (it.style as? SellRateViewModel.CellStyle.RATE)?.rate?.id }
        assertTrue(rates.contains("rt_jazz_ga"))
        assertFalse(rates.contains("rt_jazz_stream")) // online only

        val cell = cell("General admission")
        // Two clicks on the plus button make a quantity of 2, which is checked below.
        cell.findViewById<ImageView>(R.id.plusButtonImageView).performClick()
        cell.findViewById<ImageView>(R.id.plusButtonImageView).performClick()
        TestApp.waitFor("estimate") { booking.estimate != null && !booking.isBusy }
        assertEquals(2, booking.totalQuantity)
        val breakdown = booking.estimate!!.costBreakdown!!
        // More than 50.0, since two 25.00 tickets come to 50.00 before fees and taxes are added.
        assertTrue(breakdown.sourcePayment!! > 50.0)
        val total = activity.findViewById<OrderSummaryLinkView>(ResourceIds.order_summary_link).findViewById<TextView>(R.id.cta_cost_text_view).text
        // The order summary link at the bottom of the screen shows the same formatted total as the
        // estimate.
        assertEquals(breakdown.sourceFulfillmentString, total.toString())

        // Calls the fragment's menu handler directly with a fake item instead of opening the
        // options menu.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_clear_selections))
        TestApp.waitFor("cleared") { !booking.hasQuantity }
        assertNull(booking.estimate)
        // Clearing resets every cell's quantity, so the sum over all rows is 0.
        assertEquals(0, viewModel.sellRateViewModels.value!!.sumOf { it.currentQuantity })
    }

    @Test
    fun payWhatYouWantPriceRefusedUnderMinimumThenUsedInEstimate() {
        openSellTab()
        // This rate asks for a price in a dialog before any quantity is added.
        cell("Pay what you can").findViewById<ImageView>(R.id.plusButtonImageView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val priceView = dialog.customView as TicketPayWhatYouWantDialogView
        priceView.setPrice("3.00") // under the 5.00 minimum
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // Under the minimum, the positive button leaves the dialog open and adds nothing to the
        // booking.
        assertTrue(dialog.isShowing)
        assertFalse(booking.hasQuantity)

        priceView.setPrice("12.50")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        TestApp.waitFor("estimate") { booking.estimate != null && !booking.isBusy }
        // The entered price is kept as the capacity's amount and becomes the single cost item's
        // price in the estimate.
        assertEquals(12.5, booking.capacityViewModelsWithQuantity.single().amount!!, 0.001)
        assertEquals(12.5, booking.estimate!!.costBreakdown!!.costItemCostBreakdowns!!.single().sourcePrice!!, 0.001)
    }

    /**
     * Walks the view tree depth first and returns SellRateCell views in child order, without
     * looking inside them.
     */
    private fun cells(group: ViewGroup): List<SellRateCell> = (0 until group.childCount).map { group.getChildAt(it) }
        .flatMap { if (it is SellRateCell) listOf(it) else if (it is ViewGroup) cells(it) else emptyList() }
}

/** Picks [quantity] of a rate of a time slot as the Sell tab's cells do, and waits for the stand-in's estimate. */
internal fun select(rateId: String, eventId: String, quantity: Int, amount: Double? = null) {
    // Uses the SELL filter, so the capacity is one that the Sell tab would list. first throws when
    // no capacity matches both the rate id and the event id.
    val filter = BoxOfficeApp.store.state.filters.getFilter(com.ixrovio.library.common.store.FilterType.SELL)
    val capacity = com.ixrovio.common.data.boxOfficeSqlite.CapacityView.getCapacities(filter, null)
        .first { it.rate?.id == rateId && it.event?.id == eventId }
    BoxOfficeApp.store.dispatch(Booking.SetCapacity(capacity, quantity, amount))
    // A selection that never produces an estimate keeps this wait from succeeding.
    TestApp.waitFor("estimate") { BoxOfficeApp.store.state.bookingState.let { !it.isBusy && it.estimate != null } }
}
