/*
 * Drives the order summary screen over a booking that is already in the app store. The select
 * helper puts tickets in the booking and waits for an estimate. The activity is then built over
 * that state and its rows are read back. Discount-code rows are gathered by their title text, and
 * clicking one starts a new estimate that the tests wait for by polling the booking. Booking state
 * lives in BoxOfficeApp.store, so each test reads it again through the booking getter after every
 * action instead of keeping a snapshot.
 */
package com.ixrovio.activities.sell

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.library.common.helpers.PrefsHelper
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
import org.robolectric.shadows.ShadowMediaPlayer
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class OrderSummaryTest {
    private lateinit var server: OrganiserApiServer

    @Before fun start() {
        server = TestApp.signedInAndSynced()
        // Gives every media source the Robolectric player is asked about a 300 ms duration and no
        // preparation delay, so any sound the app plays finds media info in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    @After fun stop() = TestApp.stopServer(server)

    /**
     * A getter rather than a stored value, so each read sees the booking state the store holds
     * now, after dispatches have replaced it.
     */
    private val booking get() = BoxOfficeApp.store.state.bookingState

    /**
     * setup() runs create, start and resume, so the summary's views are filled from the booking
     * already in the store.
     */
    private fun summary() = Robolectric.buildActivity(OrderSummaryActivity::class.java, OrderSummaryActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()

    /** The discount codes the summary offers, by code, with the amount each shows. */
    private fun codes(activity: OrderSummaryActivity): Map<String, Pair<View, String>> {
        val row = activity.findViewById<LinearLayout>(R.id.ll_top_discount_codes)
        // associate keeps the last row when two rows share a title, so duplicate codes would fold
        // into one entry.
        return (0 until row.childCount).map { row.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.discountTitleTextView).text.toString() to (it to it.findViewById<TextView>(R.id.discountAmountTextView).text.toString())
        }
    }

    /**
     * Adds the sourcePrice of each discount breakdown, counting a missing price as 0 and a missing
     * list as an empty sum. It throws if there is no estimate. For example, JAZZ10 on two 25.00
     * tickets gives 5.0.
     */
    private val discount get() = booking.estimate!!.costBreakdown!!.discountCostBreakdowns.orEmpty().sumOf { it.sourcePrice ?: 0.0 }

    @Test
    fun feesTaxesAndAChosenDiscountCode() {
        select("rt_jazz_ga", "evt_jazz_next", 2)
        // The codes arrive after the estimate, so the test waits for them before asserting the
        // list.
        TestApp.waitFor("discount codes") { booking.discountCodes.isNotEmpty() }
        assertEquals(listOf("JAZZ10", "SPENT"), booking.discountCodes.map { it.code }) // VIPFIVE is for VIP tables only
        val activity = summary()
        // The ticket's rate is listed among the tickets; with no add-ons their section stays hidden.
        TestApp.waitFor("ticket cell") { activity.findViewById<LinearLayout>(R.id.ll_cost_item_list).childCount == 1 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_addons_section).visibility)
        assertTrue(activity.findViewById<LinearLayout>(R.id.ll_fees_container).childCount > 0)
        assertTrue(activity.findViewById<LinearLayout>(R.id.taxes_container).childCount > 0)
        // The payment before any discount, kept so the test can show that choosing a code lowers
        // it.
        val before = booking.estimate!!.costBreakdown!!.sourcePayment!!

        val codes = codes(activity)
        // The amount column shows each code's value as percentage text, not as money.
        assertEquals(mapOf("JAZZ10" to "10%", "SPENT" to "50%"), codes.mapValues { it.value.second })
        codes.getValue("JAZZ10").first.performClick()
        // Both conditions are needed: an estimate left from before the click has no discount
        // breakdowns, so it is not mistaken for the new one.
        TestApp.waitFor("discounted estimate") { !booking.isBusy && booking.estimate?.costBreakdown?.discountCostBreakdowns?.isNotEmpty() == true }
        assertEquals("JAZZ10", booking.selectedDiscountCode!!.code)
        assertEquals(5.0, discount, 0.001)   // 10% of 2 × 25.00
        assertTrue(booking.estimate!!.costBreakdown!!.sourcePayment!! < before)
        // Choosing a code also records it among the recent codes kept in preferences.
        assertTrue(PrefsHelper.recentDiscountCodes.contains("JAZZ10"))
        // The screen's total is the estimate's formatted fulfilment string, unchanged.
        assertEquals(booking.estimate!!.costBreakdown!!.sourceFulfillmentString, activity.findViewById<TextView>(R.id.total_price).text.toString())
    }

    @Test
    fun aRefusedCodeIsMarkedAndAnotherCodeOrNoneIsEstimated() {
        select("rt_jazz_ga", "evt_jazz_next", 1)
        TestApp.waitFor("discount codes") { booking.discountCodes.isNotEmpty() }
        val activity = summary()
        val codes = codes(activity)
        // Clicks a code row and waits only until the store is no longer busy. It does not check
        // whether the estimate succeeded; the callers assert that themselves.
        fun choose(code: String) {
            codes.getValue(code).first.performClick()
            TestApp.waitFor("estimate with $code") { !booking.isBusy }
        }

        choose("SPENT")   // used up: refused
        // A refused code leaves no estimate at all and marks the discount invalid, instead of
        // falling back to the undiscounted price.
        assertNull(booking.estimate)
        assertFalse(booking.isDiscountValid)
        choose("JAZZ10")
        // 10% of one 25.00 ticket gives 2.5.
        assertEquals(2.5, discount, 0.001)

        // Choosing the refused code after a valid one drops the earlier discounted estimate too.
        choose("SPENT")
        assertNull(booking.estimate)
        // close_discount clears the chosen code, and a new estimate is requested without one.
        activity.findViewById<View>(R.id.close_discount).performClick()
        TestApp.waitFor("estimate without a code") { !booking.isBusy }
        assertNull(booking.selectedDiscountCode)
        assertEquals(0.0, discount, 0.001)
        // With no code, the price is the single ticket's full 25.0.
        assertEquals(25.0, booking.estimate!!.costBreakdown!!.sourcePrice!!, 0.001)
    }
}
