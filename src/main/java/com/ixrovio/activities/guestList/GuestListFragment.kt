/*
 * Shows a searchable, paged list of sold cost items split into a tickets tab and an add-ons tab,
 * lets staff toggle a guest's check-in, and opens a guest profile on tap. Store updates reach
 * newState only between onResume and onPause, and UI bus events only between onStart and onStop;
 * both lead to _refreshDataSources. That method re-queries the view model and re-attaches two
 * LiveData observers, which hand pages to the adapters and relabel the tabs. _searchChanged gates
 * those refreshes, and the checked radio button decides which list and empty message are shown.
 * _costItemsAdapter is set in onViewCreated, so no refresh may run before it.
 */
package com.ixrovio.activities.guestList

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.filter.FilterableFragment
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.CheckInInfoViewModel
import com.ixrovio.common.SettingsHelper
import com.ixrovio.common.isCheckedIn
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.compactShortDateTimeString
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.events.GuestListChangedEvent
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.views.EmptyStateView

import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.fragment_guest_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.rekotlin.StoreSubscriber

@DebugLoggingEnabled(enabled = false)
class GuestListFragment : FilterableFragment("Guest"),
    GuestListSelectionChangeListener, StoreSubscriber<BoxOffice> {

    /**
     * Created in onCreate; every use goes through a safe call, so before then refreshes and counts
     * quietly do nothing or read as 0.
     */
    private var _viewModel: GuestListViewModel? = null
    /**
     * Replaced in newState only when a non-scan check-in differs from the one held, so an
     * unchanged check-in keeps the same instance.
     */
    private var _checkInInfoViewModel: CheckInInfoViewModel? = null

    /**
     * Assigned in onViewCreated before the permission check, so the observers and
     * _refreshDataSources can use it even when the guest list is hidden.
     */
    private lateinit var _costItemsAdapter: GuestListAdapter
    /**
     * Created only when the store first reports add-on cost items; until then add-on pages from
     * _addOnsObserver are dropped.
     */
    private var _addOnsAdapter: GuestListAdapter? = null
    private var _searchView: SearchView? = null
    /**
     * Last term applied to the query, compared in _searchChanged to skip redundant refreshes;
     * onStop resets it to "".
     */
    private var _currentSearchTerm = ""
    private var _emptyStateView: EmptyStateView? = null

    /**
     * Each emitted page list replaces the adapter's list, then the tab labels are recomputed
     * because result counts may have changed.
     */
    private val _costItemsObserver = Observer<PagedList<CostItem>> { pagedList ->
        logDebug(this, GuestListFragment_costItemsObserverClosure1x1)

        _costItemsAdapter.submitList(pagedList)
        _updateTabs()
    }

    private val _addOnsObserver = Observer<PagedList<CostItem>> { pagedList ->
        logDebug(this) { "addOnsObserver" }

        _addOnsAdapter?.submitList(pagedList)
        _updateTabs()
    }

    // Configure the layout based on the current sync status
    private fun _handleSyncStatus(status: BoxOffice) {
        // Validate the sync status
        if (status.syncState == BoxOffice.SyncState.IncrementalSyncing ||
            status.syncState == BoxOffice.SyncState.FullSyncing
        ) {
            // Either syncing state shows the spinner and sync message; any other state clears
            // both.
            swipeRefreshLayout?.setRefreshing(true)
            showSyncMessage(true, requireView().syncStatusMessageTextView)
        } else {
            swipeRefreshLayout?.setRefreshing(false)
            showSyncMessage(false, requireView().syncStatusMessageTextView)
        }

        _setAddOnsVisible(status.hasAddOnCostItems)

        // Runs on every store update; it refreshes only if the term changed or the cost items
        // query lost its observers.
        _searchChanged()

        // Falls back to an empty date when no last sync date is stored.
        requireView().updatedTimeTextView.text = resources.getString(
            R.string.events_last_updated,
            PrefsHelper.lastSyncDate
                ?.compactShortDateTimeString(TimeZone.getDefault()) ?: ""
        )

        // Fills the resource's two placeholders with the checked-in count first and the sold count
        // second.
        requireView().headcountTextView.text = String.format(
            Locale.getDefault(),
            resources.getString(R.string.scan_attendees_checked_in),
            status.costItemsCheckedIn,
            status.costItemsSold
        )
    }

    // Our store has changed.  Refresh displayed data.
    private fun _refreshDataSources() {
        logDebug(this, GuestListFragment_refreshDataSourcesClosure)

        _costItemsAdapter.notifyDataSetChanged()

        // Observers leave the current LiveData before the new query is set, then attach to
        // whatever LiveData the view model exposes afterwards, so only the new query feeds the
        // adapters.
        _viewModel?.costItemsLiveData?.removeObservers(viewLifecycleOwner)
        _viewModel?.addOnsLiveData?.removeObservers(viewLifecycleOwner)

        _viewModel?.setCostItemsQuery(_currentSearchTerm)
        _viewModel?.costItemsLiveData?.observe(viewLifecycleOwner, _costItemsObserver)
        _viewModel?.addOnsLiveData?.observe(viewLifecycleOwner, _addOnsObserver)

        // If the selected tab has no items, switch to the other tab.
        if (!_isCostItemTabsSelected && (_viewModel?.addOnsCount ?: 0) == 0) {
            view?.tabs_cost_item_type_select?.check(R.id.tab_cost_items)
        } else if (_isCostItemTabsSelected && _viewModel?.costItemsCount == 0) {
            view?.tabs_cost_item_type_select?.check(R.id.tab_addons)
        }
    }

    // Helper to repeat the search with the cached search term
    private fun _searchChanged() {
        _searchChanged(_currentSearchTerm)
    }

    // Set add-ons tab selected.  Updates tab selected states, recycler view visibilities.
    private fun _setAddOnsTabSelected() {
        // Applies the current radio selection to both lists and tab fonts: with tickets checked,
        // the ticket list is visible and bold and the add-on list hidden; otherwise the reverse.
        requireView().cost_item_recycler_view
            .setVisible(_isCostItemTabsSelected)

        requireView().tab_cost_items
            .setTypeface(null,
                if (_isCostItemTabsSelected) Typeface.BOLD else Typeface.NORMAL
            )

        requireView().addon_recycler_view
            .setVisible(!_isCostItemTabsSelected)

        requireView().tab_addons
            .setTypeface(null,
                if (!_isCostItemTabsSelected) Typeface.BOLD else Typeface.NORMAL
            )
    }

    // Sets if our add-on tab is visible or not
    private fun _setAddOnsVisible(visible: Boolean) {
        // The tab strip is shown whatever the argument is.
        requireView().tabs_cost_item_type_select
            .setVisible(true)

        logDebug(this, GuestListFragment_setAddOnsVisibleClosure(visible))

        if (visible) {
            // The add-on adapter is built once and reused; later calls with true only relabel the
            // tabs.
            if (_addOnsAdapter == null) {
                _addOnsAdapter = GuestListAdapter(this)
                requireView().addon_recycler_view.adapter = _addOnsAdapter
            }
            _updateTabs()
        } else {
            // Without add-ons this only reapplies the current tab's views; it does not change the
            // checked tab.
            _setAddOnsTabSelected()
        }
    }

    private fun _updateTabs() {
        // isNotBlank, so a whitespace-only term counts as not searching here, although
        // _searchChanged still treats it as a new term.
        val isSearching = _currentSearchTerm.isNotBlank()

        // Attendance stays visible when no join-team configuration is stored.
        val displayAttendance = PrefsHelper.joinTeamConfiguration
            ?.displayAttendance ?: true

        // Hide any attendee count tables if we're searching.
        // Hide the attendee count table if displayAttendance is set to false.
        requireView().attendance_count_container
            .setVisible(!isSearching && displayAttendance)

        // Update the tab strings.
        requireView().tab_cost_items
            .text =
            if (isSearching) {
                // While searching, labels carry the result count, e.g. 3 matching tickets passes
                // "3" into tickets_title_quantity; a missing view model shows "0".
                resources.getString(
                    R.string.tickets_title_quantity,
                    (_viewModel?.costItemsCount ?: 0).toString()
                )
            } else {
                resources.getString(
                    R.string.tickets_title
                )
            }

        requireView().tab_addons
            .text =
            if (isSearching) {
                resources.getString(
                    R.string.addons_title_quantity,
                    (_viewModel?.addOnsCount ?: 0).toString()
                )
            } else {
                resources.getString(
                    R.string.addons_title
                )
            }
    }

    // Update the tabs with the correct empty messages, and update the
    // empty view visibilities.
    private fun _updateTabsViews() {
        // Empty text and visibility follow the checked tab; with no view model the comparison with
        // 0 is false, so the empty view is hidden.
        if (!_isCostItemTabsSelected) {
            // We're on the add-ons tab.
            _emptyStateView?.setText(resources.getString(R.string.empty_state_no_add_ons))
            _emptyStateView?.setVisible(_viewModel?.addOnsCount == 0)
        } else if (_isCostItemTabsSelected) {
            // We're on the cost items tab.
            _emptyStateView?.setText(resources.getString(R.string.empty_state_no_attendees))
            _emptyStateView?.setVisible(_viewModel?.costItemsCount == 0)
        }
    }

    //
    // GuestListSelectionChangeListener
    //
    override fun costItemSelected(costItem: CostItem, selected: Boolean) {
        val action: HistoryEntry.CheckInAction

        // Acts as a toggle: a checked-in item is reset, any other is checked in.
        if (costItem.isCheckedIn()) {
            action = HistoryEntry.CheckInAction.RESET
            AnalyticsManager.instance.trackAmplitudeEvent("Guest List - Manual check out: Action")
        } else {
            action = HistoryEntry.CheckInAction.CHECK_IN
            AnalyticsManager.instance.trackAmplitudeEvent("Guest List - Manual check in: Action")
        }

        // Analytics is tracked even when the item has no QR token, but the check-in is dispatched
        // only when it has one.
        costItem.qrToken?.let {
            BoxOfficeApp.store.dispatch(Guests.Profile.CheckIn(it, action, false))
        }
    }

    //
    // Fragment overrides
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu to be called, which adds the search item.
        setHasOptionsMenu(true)

        // Create our viewmodel for the guest list
        _viewModel = ViewModelProvider(this).get(GuestListViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The search item is only added while the fragment is attached to a context.
        context?.let {
            val searchText = activity?.getString(R.string.common_search)
            val item = menu.add(searchText)

            item.setIcon(ContextCompat.getDrawable(it, R.drawable.ic_search))
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

            val searchView = SearchView(it)
            // newState invalidates the options menu on each store update, so this runs again and
            // _searchView then refers to the newest SearchView.
            _searchView = searchView

            _searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submits and every keystroke both go through _searchChanged; submit also drops
                // focus from the field, and returning true marks the event handled.
                override fun onQueryTextSubmit(query: String): Boolean {
                    _searchChanged(query)

                    // Blur the text entry
                    _searchView?.clearFocus()
                    return true
                }

                override fun onQueryTextChange(query: String): Boolean {
                    _searchChanged(query)
                    return true
                }
            })

            val text = SpannableStringBuilder("").append(searchText)

            item.actionView = _searchView
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_guest_list, container, false)

        v.missingPermissionView.setDetails("view guest list")

        return v
    }

    /**
     * Registered on the UI bus only between onStart and onStop; it refreshes unconditionally,
     * bypassing the checks in _searchChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GuestListChangedEvent) {
        logDebug(this, GuestListFragmentOnEventMainThreadClosure)
        _refreshDataSources()
    }

    override fun onPause() {
        // Unsubscribes before the pause completes, so no store update reaches the views while
        // paused.
        BoxOfficeApp.store.setSubscribed(this, false)
        super.onPause()
    }

    override fun onRefresh() {
        // The spinner is hidden at once; _handleSyncStatus shows it again once the store reports a
        // syncing state.
        swipeRefreshLayout?.setRefreshing(false)
        _viewModel?.startSync(true)
    }

    override fun onResume() {
        super.onResume()

        BoxOfficeApp.store.setSubscribed(this, true)
        // Forces a query on resume so the lists are current even if no new store state arrives.
        _refreshDataSources()
    }

    override fun onStart() {
        super.onStart()
        BusManager.register(BusManager.Bus.UI, this)
    }

    override fun onStop() {
        super.onStop()
        BusManager.unregister(BusManager.Bus.UI, this)

        // Clearing the term here refreshes with an unfiltered query, so the screen shows the full
        // list when it is next shown.
        _searchChanged("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the permission check so that later refreshes never meet an unset adapter.
        _costItemsAdapter = GuestListAdapter(this)

        // Without permission only the denied container shows, and the lists, swipe refresh and tab
        // listener are left unconfigured.
        if (!SettingsHelper.shouldShowGuestList()) {
            view.findViewById<View>(R.id.guest_list_container).visibility = View.GONE
            view.findViewById<View>(R.id.guest_list_permission_denied_container).visibility =
                View.VISIBLE
            return
        }

        listOf(
            requireView().cost_item_recycler_view,
            requireView().addon_recycler_view
        ).forEach {
            // No item animator, so resubmitted pages do not animate row changes; fixed size means
            // content changes don't resize the list.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(view.context)
            it.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also { decoration ->
                ResourcesCompat.getDrawable(resources, R.drawable.list_divider, null)?.let { drawable ->
                    decoration.setDrawable(drawable)
                }
            })
            it.setHasFixedSize(true)
        }

        // The default message is the tickets one; _updateTabsViews swaps it when the tab changes.
        _emptyStateView = requireView().emptyView?.also {
            it.setImageView(R.drawable.ic_no_attendees)
            it.setText(resources.getString(R.string.empty_state_no_attendees))
        }

        requireView().cost_item_recycler_view.adapter = _costItemsAdapter

        // Set up our swipe refresh layout.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)

        view.tabs_cost_item_type_select.setOnCheckedChangeListener { _, _ ->
            _setAddOnsTabSelected()
            _updateTabsViews()
        }

        _setAddOnsTabSelected()

        // First query: nothing observes the LiveData yet, so the observer check in _searchChanged
        // forces a refresh.
        _searchChanged()
    }

    //
    // Helpers
    //

    private fun _searchChanged(newTerm: String) {
        // Because this function is called often to ensure our state is
        // correct/current, we only need to refresh data sources when
        //
        // 1) We have a new search term.  Or,
        // 2) The cost items query is not being observed.
        //
        if (_currentSearchTerm != newTerm || // Check #1. If we have a diff term.
            _viewModel?.costItemsLiveData?.hasObservers() != true // Check #2.
        ) {
            // Tracked for every non-empty change, so each keystroke of a search is counted.
            if (newTerm.isNotEmpty()) {
                // We're searching.
                AnalyticsManager.instance.trackAmplitudeEvent("Guest List - Search: Action")
            }

            _currentSearchTerm = newTerm
            _refreshDataSources()
        }
    }

    // Determines if the cost items tab is selected
    private val _isCostItemTabsSelected: Boolean
        get() {
            // Without a view the id is null, which compares unequal, so the add-ons tab is treated
            // as selected.
            val selectedTab = view?.tabs_cost_item_type_select?.checkedRadioButtonId
            return selectedTab == R.id.tab_cost_items
        }

    //
    // StoreSubscriber<BoxOffice> overrides
    //

    override fun newState(state: BoxOffice) {
        _handleSyncStatus(state)

        logDebug(this, GuestListFragmentNewStateClosure(state))

        // Invalidate our options menu
        activity?.invalidateOptionsMenu()

        // _handleSyncStatus already called this, so normally this second call finds nothing to
        // refresh.
        _searchChanged()

        val qrScan = state.guestsState.scanCheckIn

        // For check-ins that are not scans, bind a new check-in info view model
        // when the check-in has changed (null when there is no check-in).
        if (qrScan?.isScan != true) {
            if (qrScan != _checkInInfoViewModel?.checkIn) {
                _checkInInfoViewModel = qrScan?.let {
                    CheckInInfoViewModel(it)
                }
            }
        }

        // Attach the alert dialog if we have data.
        _checkInInfoViewModel?.presentAlertIfInvalid(context)
    }

    override fun costItemSelected(costItem: CostItem) {
        // Analytics records whether the tapped row is an add-on or a ticket before opening the
        // profile.
        val itemTypeString = if (costItem.isAddOn) "add-on" else "ticket"
        AnalyticsManager.instance.trackAmplitudeEvent(
            "Guest List - Cost item: View", mapOf("cost_item" to itemTypeString)
        )

        context?.let {
            // The QR token is passed as-is, even when it is null.
            IntentHelper.navigateToActivity(
                it, GuestProfileActivity::class.java, false, false,
                costItem.qrToken, false
            )
        }
    }
}
