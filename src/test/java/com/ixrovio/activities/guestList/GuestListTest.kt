/*
 * Exercises the guest tab of the main screen on a signed-in, synced app: opening it, searching,
 * quick check-in and check-out, the empty search result and pull-to-refresh. The helpers select
 * the tab on the bottom navigation, inflate the fragment's menu into a RoboMenu to reach its
 * SearchView, and lay the RecyclerView out by hand so its rows exist as child views. Results that
 * load or are sent in the background are polled with TestApp.waitFor.
 */
package com.ixrovio.activities.guestList

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.TestApp
import com.ixrovio.activities.BoxOfficeMainActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.common.isCheckedIn
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.data.entities.HistoryEntry
import com.uniiverse.ticketmanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenu
import organiserapi.OrganiserApiServer

@RunWith(RobolectricTestRunner::class)
class GuestListTest {
    private lateinit var server: OrganiserApiServer

    @Before
    fun signInAndSync() {
        server = TestApp.signedInAndSynced()
    }

    @After
    fun stop() = TestApp.stopServer(server)

    private fun openGuestList(): GuestListFragment {
        val activity = Robolectric.buildActivity(BoxOfficeMainActivity::class.java).setup().get()
        // The Guest tab, as a tap on the bottom navigation selects it.
        activity.findViewById<AHBottomNavigation>(R.id.nav).setCurrentItem(BoxOfficeMainActivity.TAB_GUEST, true)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<GuestListFragment>().single()
        // Both waits are needed: resumed means the tab selection has taken effect, and every
        // helper below reads the fragment's view.
        TestApp.waitFor("guest tab resumed") { fragment.isResumed }
        TestApp.waitFor("guest list") { fragment.view != null }
        return fragment
    }

    private fun search(fragment: GuestListFragment, query: String): SearchView {
        val menu = RoboMenu(fragment.requireContext())
        fragment.onCreateOptionsMenu(menu, fragment.requireActivity().menuInflater)
        // single requires exactly one menu item whose action view is a SearchView.
        val searchView = (0 until menu.size()).mapNotNull { menu.getItem(it).actionView as? SearchView }.single()
        // Passing true submits the query as well as setting its text.
        searchView.setQuery(query, true)
        return searchView
    }

    private fun recycler(fragment: GuestListFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.cost_item_recycler_view)

    private fun rows(fragment: GuestListFragment): List<GuestListCostItemCell> {
        val list = recycler(fragment)
        // Without a measure and a layout the RecyclerView has no child views. The 480 by 1600
        // pixel area limits which rows are bound, so rows returns only those that fit, not the
        // whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        // Child views of other types are dropped, so only ticket cells are counted.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it) as? GuestListCostItemCell }
    }

    @Test
    fun listSearchHeadcountAndQuickCheckInAndOut() {
        val fragment = openGuestList()
        val view = fragment.requireView()
        TestApp.waitFor("tickets listed") { (recycler(fragment).adapter?.itemCount ?: 0) > 0 }
        val state = BoxOfficeApp.store.state
        // The headcount text must match the store's checked-in and sold counts, read once the list
        // shows.
        assertEquals("${state.costItemsCheckedIn} of ${state.costItemsSold} checked in",
            view.findViewById<TextView>(R.id.headcountTextView).text.toString())

        // A search for one guest: one ticket, named on the tab.
        search(fragment, "Noah")
        TestApp.waitFor("one row") { rows(fragment).size == 1 }
        // After the search narrows the list to one ticket, the tab's text must contain the count
        // 1.
        assertTrue(view.findViewById<TextView>(R.id.tab_cost_items).text.contains("1"))
        val row = rows(fragment).single()
        assertEquals("QR-JAZZ-0002", CostItemTable.getCostItem("QR-JAZZ-0002")?.qrToken)

        // Quick check-in from the row: stored locally and sent to the stand-in.
        row.findViewById<CheckBox>(R.id.check_in_checkbox).performClick()
        // The check-in is sent in the background, so the ticket's history is polled until an entry
        // reaches LOCAL_SUBMITTED.
        TestApp.waitFor("check-in submitted") {
            HistoryEntriesTable.getHistoryEntries("QR-JAZZ-0002").any { it.state == HistoryEntry.State.LOCAL_SUBMITTED }
        }
        assertTrue(CostItemTable.getCostItem("QR-JAZZ-0002")!!.isCheckedIn())
        assertTrue(HistoryEntriesTable.getHistoryEntries("QR-JAZZ-0002").any { it.action == "check_in" })

        // Check-out from the same row: a reset after the confirmation dialog.
        fragment.costItemSelected(CostItemTable.getCostItem("QR-JAZZ-0002")!!, false)
        // The check-out is started by calling costItemSelected with false on the fragment, not by
        // tapping the row. The wait ends once the stored ticket no longer counts as checked in.
        TestApp.waitFor("checked out") { !CostItemTable.getCostItem("QR-JAZZ-0002")!!.isCheckedIn() }
    }

    @Test
    fun searchThatFindsNothingShowsTheEmptyState() {
        val fragment = openGuestList()
        TestApp.waitFor("tickets listed") { (recycler(fragment).adapter?.itemCount ?: 0) > 0 }
        search(fragment, "nobody-by-this-name")
        // When nothing matches, the adapter count drops to zero, the empty view shows and the
        // attendance counts are hidden.
        TestApp.waitFor("no rows") { recycler(fragment).adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.emptyView).visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.attendance_count_container).visibility)
    }

    @Test
    fun pullToRefreshRunsAFullSync() {
        val fragment = openGuestList()
        // Validates the network before onRefresh, as TestApp.sync does, because the sync work
        // needs a connected, validated network.
        TestApp.validateNetwork()
        fragment.onRefresh()
        // Only Completed ends this wait; a sync that ends Failed runs on until the 20 s timeout.
        TestApp.waitFor("sync") { BoxOfficeApp.store.state.syncState == BoxOffice.SyncState.Completed }
        assertTrue(recycler(fragment).adapter!!.itemCount > 0)
    }
}
