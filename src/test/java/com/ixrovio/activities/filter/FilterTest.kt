/*
 * Drives the filter screens on a signed-in, synced app. FilterActivity is opened for one filter
 * target, and each of its rows starts a selection or calendar sub-screen that writes its choice
 * into the draft filters of BoxOfficeApp.store. Only apply_filters on FilterActivity copies the
 * drafts into the filters in force and saves them to PrefsHelper; cancel puts the draft back from
 * the filters in force. Because Robolectric records started activities without launching them, the
 * helpers build each screen by hand from the intent the previous screen started, then tap list
 * rows and calendar cells as a user would.
 */
package com.ixrovio.activities.filter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.activities.guestList.GuestListFragment
import com.ixrovio.activities.sell.SellRateViewModel
import com.ixrovio.activities.sell.SellTicketsAndroidViewModel
import com.ixrovio.activities.sell.SellTicketsFragment
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.getFilteredEventIds
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.TimePeriod
import com.ixrovio.library.common.aligned
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.models.FilterViewModel
import com.squareup.timessquare.CalendarPickerView
import com.uniiverse.ticketmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import organiserapi.OrganiserApiServer
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FilterTest {
    private lateinit var server: OrganiserApiServer

    @Before
    fun signInAndSync() {
        // signedInAndSynced asserts that sign-in succeeds and that a full sync ends Completed, so
        // every test starts with the server's listings, events and rates stored locally.
        server = TestApp.signedInAndSynced()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    /**
     * This is a getter, not a stored value: each read returns the store's current state, so a
     * check made after a click or dispatch sees the new filters.
     */
    private val state get() = BoxOfficeApp.store.state

    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The target is passed in the target_filter extra as FilterType.value. The guest tab's filters
     * item is checked to send this same extra.
     */
    private fun filters(target: FilterType): FilterActivity = Robolectric.buildActivity(FilterActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FilterActivity::class.java).putExtra("target_filter", target.value)).setup().get()

    /** Opens the sub-screen a FilterActivity row starts, as the row's tap starts it. */
    private fun <T : Activity> subScreen(filter: FilterActivity, row: Int, type: Class<T>): T {
        // Earlier start requests are dropped first, so nextStarted reads the intent this row click
        // started and not one left over from the main screen or a previous sub-screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        filter.findViewById<View>(row).performClick()
        val intent = nextStarted()
        // Checks that the row opened the expected class, then builds the sub-screen from that same
        // intent so any extras the row set reach it.
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Clears the selection ("clear" menu item), ticks the rows named by [pick], applies. */
    private fun choose(screen: BaseFilterRecyclerActivity<*, *>, pick: (SelectableFilterItem) -> Boolean) {
        // Items load after setup, and the loop below reads filterItems, so this waits until the
        // adapter holds at least one item.
        TestApp.waitFor("items") { screen.adapter.itemCount > 0 }
        // Resetting first makes the result exactly the picked rows, whatever the draft held when
        // the sub-screen opened.
        screen.onOptionsItemSelected(RoboMenuItem(R.id.reset_filters))
        val list = screen.findViewById<RecyclerView>(R.id.filterRecycler)
        // A RecyclerView binds view holders only inside its laid-out area, so a tall 480 by 4000
        // pixel area is used to give rows further down a holder too. A row without a holder makes
        // the !! below throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        // Header rows are skipped. Each other row the predicate accepts is tapped once, which
        // selects it because the reset has just cleared everything.
        screen.adapter.filterItems.forEachIndexed { index, item ->
            if (!item.isHeader && pick(item)) list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        }
        // applyView ends the sub-screen. The finishing check shows the choice was accepted, unlike
        // the rejected calendar day in timeslotDateMustHaveAnEvent.
        screen.findViewById<View>(R.id.applyView).performClick()
        assertTrue(screen.isFinishing)
    }

    /** A tap on the calendar's cell for [date] (the picker's own click handler). */
    private fun tap(picker: CalendarPickerView, date: java.util.Date) {
        // The picker has no public way to tap a date, so its private month-cell lookup is reached
        // by reflection; the !! fails the test if the picker finds no cell for the date.
        val find = CalendarPickerView::class.java.getDeclaredMethod("getMonthCellWithIndexByDate", java.util.Date::class.java).apply { isAccessible = true }
        val found = find.invoke(picker, date)!!
        val cell = found.javaClass.getField("cell").apply { isAccessible = true }.get(found)
        val listener = CalendarPickerView::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(picker)
        // Handing the cell to the picker's own listener runs the same selection path that a touch
        // on the cell runs.
        com.squareup.timessquare.MonthView.Listener::class.java.methods.single { it.name == "handleClick" }.invoke(listener, cell)
    }

    @Test
    fun chooseEventsFromTheGuestTabAndApply() {
        val main = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        main.findViewById<AHBottomNavigation>(R.id.nav).setCurrentItem(BoxOfficeMainActivity.TAB_GUEST, true)
        val guests = main.supportFragmentManager.fragments.filterIsInstance<GuestListFragment>().single()
        // The fragment's options menu is used next, so this waits until the tab selection has
        // brought the fragment to resumed.
        TestApp.waitFor("guest tab") { guests.isResumed }
        // The sold count with no listing filter, kept to show that applying the filter changes it.
        val soldBefore = state.costItemsSold

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The filters item is invoked directly on the fragment. The intent it starts must name
        // FilterActivity and carry the guests target.
        guests.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_filters))
        val opened = nextStarted()
        assertEquals(FilterActivity::class.java.name, opened.component?.className)
        assertEquals("guests", opened.getStringExtra("target_filter"))
        val filter = Robolectric.buildActivity(FilterActivity::class.java, opened).setup().get()

        choose(subScreen(filter, R.id.filter_by_listing, ListingSelectionActivity::class.java)) { it.id == "lst_tour" }
        // After the sub-screen applies, the listing is held only in the draft guests filter.
        // apply_filters, which is visible at this point, moves it into force.
        assertEquals(listOf("lst_tour"), state.draftFilters.guestsFilter.selectedListingIds)
        assertEquals(View.VISIBLE, filter.findViewById<View>(R.id.apply_filters).visibility)
        filter.findViewById<View>(R.id.apply_filters).performClick()

        assertEquals(listOf("lst_tour"), state.filters.guestsFilter.selectedListingIds)
        // Applying both updates the store and saves to PrefsHelper; the Reset at the end reads
        // that saved copy back.
        assertEquals(listOf("lst_tour"), PrefsHelper.filters.guestsFilter.selectedListingIds)
        // The scan counts and the guest list follow: only the tour's tickets are left.
        assertNotEquals(soldBefore, state.costItemsSold)
        // The expected value is counted straight from the tables for the events whose listing is
        // lst_tour. This shows costItemsSold was recomputed for the new filter, not merely
        // changed.
        assertEquals(CostItemTable.countSoldCostItems(EventTable.getEvents(FilterViewModel(selectedListingIds = listOf("lst_tour"))).map { it.id }, null), state.costItemsSold)
        // The guest list reloads in the background, so the first 50 cost items under the filter in
        // force are polled until every one belongs to the tour listing.
        TestApp.waitFor("guest list filtered") {
            CostItemTable.getCostItems("", CostItem.Type.COST_ITEM, state.filters.guestsFilter.getFilteredEventIds(), null, 50, 0)
                .all { it.event?.listing?.id == "lst_tour" }
        }

        // Kept across a restart: the app starts with BoxOffice.Reset, which reads the saved filters.
        BoxOfficeApp.store.dispatch(BoxOffice.Reset())
        assertEquals(listOf("lst_tour"), state.filters.guestsFilter.selectedListingIds)
    }

    @Test
    fun timeslotsTicketTypesAndAddOns() {
        // The three sell sub-screens each fill their own list in the draft sell filter. The event
        // and rate ids both end up in force after apply, so choosing one list keeps the others.
        val filter = filters(FilterType.SELL)
        choose(subScreen(filter, R.id.filter_by_event, EventSelectionActivity::class.java)) { it.id == "evt_jazz_next" }
        assertEquals(listOf("evt_jazz_next"), state.draftFilters.sellFilter.selectedEventIds)
        choose(subScreen(filter, R.id.filter_by_ticket_type, RateSelectionActivity::class.java)) { it.id == "rt_jazz_vip" }
        assertEquals(listOf("rt_jazz_vip"), state.draftFilters.sellFilter.selectedRateIds)
        choose(subScreen(filter, R.id.filter_by_addon, AddOnRateSelectionActivity::class.java)) { it.id == "rt_jazz_drink" }
        assertEquals(listOf("rt_jazz_drink"), state.draftFilters.sellFilter.selectedAddOnRateIds)
        // Nothing applied yet: the sell filter in force is untouched until "apply".
        assertNull(state.filters.sellFilter.selectedEventIds)
        filter.findViewById<View>(R.id.apply_filters).performClick()
        assertEquals(listOf("evt_jazz_next"), state.filters.sellFilter.selectedEventIds)
        // The rate ids are checked in the saved preferences here; the event ids are checked in the
        // store on the line above.
        assertEquals(listOf("rt_jazz_vip"), PrefsHelper.filters.sellFilter.selectedRateIds)
    }

    @Test
    fun timeslotDateMustHaveAnEvent() {
        val filter = filters(FilterType.GUESTS)
        val calendar = subScreen(filter, R.id.filter_by_date, TimeslotDateCalendarActivity::class.java)
        val picker = calendar.findViewById<CalendarPickerView>(R.id.calendarView)
        // These are the days that have an event, taken from the events matched by a default
        // FilterViewModel.
        val eventDays = EventTable.getEventDates(EventTable.getEvents(FilterViewModel()))
        // The jazz event that ended two days ago gives no day: event days run from today on.
        assertTrue(eventDays.none { it.before(java.util.Date().aligned(TimePeriod.BEGINNING_OF_DAY, TimeZone.getDefault())) })
        // The first event day after the current instant, so the picker should offer it as a
        // selectable day.
        val eventDay = eventDays.first { it.after(java.util.Date()) }
        // A day 200 days past an event day; the test relies on the synced data having no event on
        // that day.
        val emptyDay = Calendar.getInstance().apply { time = eventDay; add(Calendar.DAY_OF_YEAR, 200) }.time

        tap(picker, emptyDay)
        calendar.findViewById<View>(R.id.applyView).performClick()
        // Applying a day without an event shows an alert and keeps the calendar open. It also
        // leaves the draft's timeslotMinDate null, as the next assertions check.
        assertTrue(ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing })
        assertTrue(!calendar.isFinishing)
        assertNull(state.draftFilters.guestsFilter.timeslotMinDate)

        val again = subScreen(filter, R.id.filter_by_date, TimeslotDateCalendarActivity::class.java)
        tap(again.findViewById(R.id.calendarView), eventDay)
        again.findViewById<View>(R.id.applyView).performClick()
        assertTrue(again.isFinishing)
        val chosen = state.draftFilters.guestsFilter
        // The applied range must contain eventDay: the minimum is not after it and the maximum is
        // not before it, so bounds at that day's start and end both pass.
        assertTrue(!chosen.timeslotMinDate!!.after(eventDay) && !chosen.timeslotMaxDate!!.before(eventDay))
    }

    @Test
    fun transactionDatesOnTheDashboardOnly() {
        // The transaction-date row is hidden for the GUESTS target and shown for DASHBOARD.
        assertEquals(View.GONE, filters(FilterType.GUESTS).findViewById<View>(R.id.filter_by_transaction_layout).visibility)
        val filter = filters(FilterType.DASHBOARD)
        assertEquals(View.VISIBLE, filter.findViewById<View>(R.id.filter_by_transaction_layout).visibility)
        val calendar = subScreen(filter, R.id.filter_by_transaction_date, TransactionDateCalendarActivity::class.java)
        val picker = calendar.findViewById<CalendarPickerView>(R.id.calendarView)
        // Two taps make a range. The first sets the start a week back and the second sets today,
        // so the minimum must come before the maximum.
        val weekAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -7) }.time
        tap(picker, weekAgo)
        tap(picker, java.util.Date())
        calendar.findViewById<View>(R.id.applyView).performClick()
        val chosen = state.draftFilters.dashboardFilter
        assertTrue(chosen.transactionMinDate!!.before(chosen.transactionMaxDate))
        assertTrue(calendar.isFinishing)
    }

    @Test
    fun clearAndCancel() {
        // Puts lst_jazz in force before the screen opens, so there is something for cancel to
        // restore after the draft is cleared.
        BoxOfficeApp.store.dispatch(Filters.SetFilters(state.filters.setFilter(FilterType.GUESTS,
            FilterViewModel(selectedListingIds = listOf("lst_jazz")))))
        val filter = filters(FilterType.GUESTS)
        val menu = RoboMenu(filter)
        // The menu is inflated into a RoboMenu and its last item is clicked. The test relies on
        // that item being the clear action, which the emptied draft confirms.
        filter.onCreateOptionsMenu(menu)
        (menu.getItem(menu.size() - 1) as RoboMenuItem).click()
        assertTrue(state.draftFilters.guestsFilter.isEmpty)
        assertEquals(View.VISIBLE, filter.findViewById<View>(R.id.apply_filters).visibility)
        // Cancel resets the draft to the filters in force, which clearing never touched, and
        // finishes the screen.
        filter.findViewById<View>(R.id.toolbar_cancel).performClick()
        assertEquals(listOf("lst_jazz"), state.draftFilters.guestsFilter.selectedListingIds)
        assertEquals(listOf("lst_jazz"), state.filters.guestsFilter.selectedListingIds)
        assertTrue(filter.isFinishing)
    }

    @Test
    fun teamFiltersAreSavedToTheJoinTeamConfiguration() {
        // On apply, the TEAM target saves its filter into the host's join-team configuration in
        // PrefsHelper and leaves the guests filter in force null.
        val filter = filters(FilterType.TEAM)
        choose(subScreen(filter, R.id.filter_by_listing, ListingSelectionActivity::class.java)) { it.id == "lst_jazz" }
        filter.findViewById<View>(R.id.apply_filters).performClick()
        assertEquals(listOf("lst_jazz"), PrefsHelper.hostJoinTeamConfiguration.sharedFilters?.selectedListingIds)
        assertNull(state.filters.guestsFilter.selectedListingIds)
    }

    @Test
    fun anAppliedSellFilterChangesWhatTheSellTabLists() {
        // The controller is kept so the finally block can move the activity through pause, stop
        // and destroy.
        val controller = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup()
        try {
            controller.get().findViewById<AHBottomNavigation>(R.id.nav).setCurrentItem(BoxOfficeMainActivity.TAB_SELL, true)
            val sell = controller.get().supportFragmentManager.fragments.filterIsInstance<SellTicketsFragment>().single()
            // Rows are read from the fragment's view-model LiveData, not from views, so no layout
            // is needed.
            val rows = ViewModelProvider(sell)[SellTicketsAndroidViewModel::class.java].sellRateViewModels
            // Collects the listing ids of RATE rows only; rows with other cell styles carry no
            // event and are dropped.
            fun listed() = rows.value.orEmpty().mapNotNull { (it.style as? SellRateViewModel.CellStyle.RATE)?.event?.listing?.id }.toSet()
            // More than one listing must be shown before filtering, or the final equality could
            // pass without the filter having any effect.
            TestApp.waitFor("sell list") { listed().size > 1 }

            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            sell.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_filters))
            val filter = Robolectric.buildActivity(FilterActivity::class.java, nextStarted()).setup().get()
            choose(subScreen(filter, R.id.filter_by_listing, ListingSelectionActivity::class.java)) { it.id == "lst_tour" }
            filter.findViewById<View>(R.id.apply_filters).performClick()
            // The sell list reloads in the background after apply, so it is polled until only the
            // tour listing is left.
            TestApp.waitFor("sell list filtered") { listed() == setOf("lst_tour") }
        } finally {
            controller.pause().stop().destroy() // its sync timer must not outlive the test
        }
    }
}
