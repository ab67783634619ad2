package com.ixrovio.activities.sell

import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.TestApp
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.Booking
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.DiscountCode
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
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    @After fun stop() = TestApp.stopServer(server)

    private val booking get() = BoxOfficeApp.store.state.bookingState

    @Test
    fun feesTaxesAndAChosenDiscountCode() {
        select("rt_jazz_ga", "evt_jazz_next", 2)
        TestApp.waitFor("discount codes") { booking.discountCodes.isNotEmpty() }
        assertEquals(listOf("JAZZ10", "SPENT"), booking.discountCodes.map { it.code }) // VIPFIVE is for VIP tables only
        val activity = Robolectric.buildActivity(OrderSummaryActivity::class.java, OrderSummaryActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()
        assertTrue(activity.findViewById<LinearLayout>(R.id.ll_fees_container).childCount > 0)
        assertTrue(activity.findViewById<LinearLayout>(R.id.taxes_container).childCount > 0)
        val before = booking.estimate!!.costBreakdown!!.sourcePayment!!

        val codes = activity.findViewById<LinearLayout>(R.id.ll_top_discount_codes)
        assertEquals(2, codes.childCount)
        codes.getChildAt(0).performClick()
        TestApp.waitFor("discounted estimate") { !booking.isBusy && booking.estimate?.costBreakdown?.discountCostBreakdowns?.isNotEmpty() == true }
        assertEquals("JAZZ10", booking.selectedDiscountCode!!.code)
        assertTrue(booking.estimate!!.costBreakdown!!.sourcePayment!! < before)
        assertTrue(PrefsHelper.recentDiscountCodes.contains("JAZZ10"))
        assertEquals(booking.estimate!!.costBreakdown!!.sourceFulfillmentString, activity.findViewById<TextView>(R.id.total_price).text.toString())
    }

    @Test
    fun usedUpCodeMarkedInvalid() {
        select("rt_jazz_ga", "evt_jazz_next", 1)
        BoxOfficeApp.store.dispatch(Booking.Discount.Select(DiscountCode().apply { code = "SPENT" }))
        BoxOfficeApp.store.dispatch(Booking.Estimate.Start())
        TestApp.waitFor("refused estimate") { !booking.isBusy && !booking.isDiscountValid }
        assertNull(booking.estimate)
        assertFalse(booking.isDiscountValid)
    }
}
