/*
 * Lists sell rates for the current event in a RecyclerView and offers a few bottom actions that
 * open the add-on, checkout or order summary screens. While resumed, the fragment subscribes to
 * the BoxOffice store and observes the view model's rate list. Each store state asks the view
 * model to reload and rebuild its rows and turns the refresh indicator on during syncs. Each
 * emitted list goes first to _updateSellView and then to the adapter. A preference-change event,
 * received only between onStart and onStop, sets a flag that the next onResume consumes.
 */
package com.ixrovio.activities.sell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.filter.FilterableFragment
import com.ixrovio.activities.metrics.MissingPermissionView
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.SettingsHelper
import com.ixrovio.common.store.Booking
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.events.SellPreferencesChangedEvent
import com.ixrovio.library.common.helpers.KeyboardHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.managers.AnalyticsManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.services.SyncController
import com.ixrovio.views.EmptyStateView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.rekotlin.StoreSubscriber
import java.util.Locale

@DebugLoggingEnabled(enabled = false)
class SellTicketsFragment : FilterableFragment("Sell"), StoreSubscriber<BoxOffice> {

    /**
     * The three bottom actions, each mapped to a destination screen in _handleBottomCtaSelection.
     */
    private enum class BottomCTA {
        ADDONS,
        ORDER_SUMMARY,
        CHECKOUT
    }

    /**
     * A null list is treated as empty. The copy is mutable because _updateSellView may insert a
     * warning row at index 0, and the adapter is then given that same list, warning row included.
     */
    private val _sellRateViewModelsObserver: Observer<List<SellRateViewModel>> = Observer { sellRateViewModels ->
        val observedSellRateViewModels = sellRateViewModels?.toMutableList() ?: mutableListOf()
        _updateSellView(observedSellRateViewModels)
        _eventsAdapter?.submitList(observedSellRateViewModels)
        _eventsAdapter?.notifyDataSetChanged()
    }

    private var _eventsAdapter: SellRateAdapter? = null
    private lateinit var _emptyStateView: EmptyStateView
    private lateinit var _viewModel: SellTicketsAndroidViewModel

    /**
     * Set by the bus event and cleared in onResume, so the view model reapplies preferences once
     * per change.
     */
    private var _sellPreferencesChanged = false

    /**
     * Rebuilds the options menu whenever the back stack changes, so onPrepareOptionsMenu
     * recomputes the clear-selections visibility.
     */
    private val _backStackChangedListener = FragmentManager.OnBackStackChangedListener { activity?.invalidateOptionsMenu() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        _viewModel = ViewModelProvider(this).get(SellTicketsAndroidViewModel::class.java)

        // The view model reports the positions of changed rows, and only those rows are rebound;
        // for example, [2, 5] gives two notifyItemChanged calls.
        _viewModel.sellRateViewModelsChanged = { indices: List<Int> ->
            indices.forEach { _eventsAdapter?.notifyItemChanged(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_kiosk_select_event, container, false)
        // The permission view's detail text is the sell tab title, lowercased with the device's
        // default locale.
        view.findViewById<MissingPermissionView>(R.id.fragment_kiosk_select_event_permission_view).setDetails(getString(com.ixrovio.library.R.string.kiosk_select_event_tab_title).lowercase(Locale.getDefault()))
        return view
    }


    /**
     * Called by the store for each state while subscribed, which is only between onResume and
     * onPause, so requireView has a view here.
     */
    override fun newState(state: BoxOffice) {
        activity?.invalidateOptionsMenu()

        _viewModel.reloadIfNecessary(state)
        _viewModel.updateSellRateViewModels()

        // Both full and incremental syncing show the spinner and sync message; every other sync
        // state hides them.
        if (state.syncState == BoxOffice.SyncState.FullSyncing || state.syncState == BoxOffice.SyncState.IncrementalSyncing) {
            swipeRefreshLayout?.isRefreshing = true
            showSyncMessage(true, requireView().findViewById<TextView>(R.id.fragment_kiosk_select_event_sync_message))
        } else {
            swipeRefreshLayout?.isRefreshing = false
            showSyncMessage(false, requireView().findViewById<TextView>(R.id.fragment_kiosk_select_event_sync_message))
        }
    }


    /**
     * Runs on the main thread. Cached filters are cleared at once, but the view model's preference
     * handling waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SellPreferencesChangedEvent) {
        _viewModel.clearCachedFilters()
        _sellPreferencesChanged = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is ignored; only the clear-selections item is handled here and
        // reported as consumed.
        super.onOptionsItemSelected(item)

        val itemId = item.itemId
        if (itemId == R.id.menu_item_clear_selections) {
            // Resetting the booking clears the selected quantities, and the full rebind redraws
            // every row with them.
            BoxOfficeApp.store.dispatch(Booking.Reset())

            _eventsAdapter?.notifyDataSetChanged()
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()

        // The store subscription ends before the view check, so it is dropped even when there is
        // no view.
        _removeObservers()

        if (view == null) {
            return
        }

        KeyboardHelper.hideSoftKeyboard(requireView().findViewById(R.id.fragment_kiosk_select_event_list), activity)

        // This local value shadows the fragment's view property.
        val view = activity?.currentFocus
        if (view != null)
            view.clearFocus()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_item_clear_selections)

        // The item shows only while the booking state reports a quantity.
        item.setVisible(BoxOfficeApp.store.state.bookingState.hasQuantity)
    }

    override fun onRefresh() {
        // The spinner is cleared here; newState turns it back on once the store reports a syncing
        // state.
        swipeRefreshLayout?.isRefreshing = false
        SyncController.synchronize(true)
    }

    override fun onResume() {
        super.onResume()

        // The flag is reset before the call, so a single change is handled only once.
        if (_sellPreferencesChanged) {
            _sellPreferencesChanged = false
            _viewModel.sellPreferencesChanged()
        }

        // On every resume, a ticket still held in the booking state is cleared by a reset.
        if (BoxOfficeApp.store.state.bookingState.ticket != null) {
            BoxOfficeApp.store.dispatch(Booking.Reset())
        }

        // Subscriptions start after the reset above.
        _addObservers()
    }

    override fun onStart() {
        super.onStart()
        BusManager.register(BusManager.Bus.UI, this)
    }

    override fun onStop() {
        super.onStop()
        BusManager.unregister(BusManager.Bus.UI, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With selling not allowed, the list table is hidden and the permission view is shown.
        // Adapter setup is skipped, so _eventsAdapter stays null and the null-safe adapter calls
        // elsewhere do nothing.
        if (!SettingsHelper.shouldShowSell()) {
            requireView().findViewById<LinearLayout>(R.id.fragment_kiosk_select_event_table).visibility = View.GONE
            requireView().findViewById<MissingPermissionView>(R.id.fragment_kiosk_select_event_permission_view).visibility = View.VISIBLE
            return
        }

        swipeRefreshLayout = requireView().findViewById(R.id.fragment_kiosk_pager_fragment_swipe_refresh)
        _eventsAdapter = SellRateAdapter(_viewModel)
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list).adapter = _eventsAdapter

        requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if (lastVisibleItem >= 0) {
                    // Requests capacity for every row whose index is at most last plus first
                    // visible position. For first 3 and last 8, that is rows 0 to 11, covering
                    // rows above the viewport and a few below it. An empty list gives a last
                    // position of -1 and is skipped.
                    _viewModel.sellRateViewModels.value?.withIndex()?.forEach { sellRateViewModel ->
                        if (sellRateViewModel.index <= lastVisibleItem + firstVisibleItem) {
                            _viewModel.loadCapacityIfNeeded(sellRateViewModel.value)
                        }
                    }
                }
            }
        })

        // Set divider for the list
        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        val dividerDrawable = ResourcesCompat.getDrawable(resources, com.ixrovio.library.R.drawable.list_divider, null)
        val drawable = dividerDrawable
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list).addItemDecoration(divider)

        // Added here and removed in onDestroyView, so the listener lives only as long as the view.
        activity?.supportFragmentManager?.addOnBackStackChangedListener(_backStackChangedListener)
    }

    override fun onDestroyView() {
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(_backStackChangedListener)
        super.onDestroyView()
    }

    private fun _addObservers() {
        BoxOfficeApp.store.setSubscribed(this, true)
        _refreshViewModelObservers()
    }

    /**
     * Does nothing without a context, while the back stack has entries, or while the booking is
     * busy. The quantity sums currentQuantity over all rows, so rows holding 2 and 3 report 5. It
     * is tracked only for the add-on and checkout actions.
     */
    private fun _handleBottomCtaSelection(bottomCTA: BottomCTA) {

        val context = context ?: return
        if (_isRootFragment()) {
            return
        }

        if (BoxOfficeApp.store.state.bookingState.isBusy) {
            return
        }

        activity?.let { _activity ->
            var quantity = 0
            _viewModel.sellRateViewModels.value?.let { _viewModels ->
                quantity = _viewModels.sumOf { it.currentQuantity }
            }

            when (bottomCTA) {
                BottomCTA.ORDER_SUMMARY -> {
                    startActivity(OrderSummaryActivity.getIntent(context))
                    // The order summary slides in from below, and the current screen slides down
                    // and out.
                    _activity.overridePendingTransition(com.ixrovio.library.R.anim.slide_up_in, com.ixrovio.library.R.anim.slide_down_out)
                }
                BottomCTA.ADDONS -> {
                    AnalyticsManager.getInstance().trackAmplitudeEvent("Sell - Select tickets: Action", mapOf("quantity" to quantity))
                    startActivity(SellAddonsActivity.getIntent(context))
                }
                BottomCTA.CHECKOUT -> {
                    AnalyticsManager.getInstance().trackAmplitudeEvent("Sell - Select tickets: Action", mapOf("quantity" to quantity))
                    startActivity(SellCheckoutActivity.getIntent(context))
                }
            }
        }
    }

    private fun _refreshViewModelObservers() {
        logDebug { "Refreshing data sources." }
        // Removing every observer tied to the view lifecycle first leaves a single registration
        // after repeated resumes.
        _viewModel.sellRateViewModels.removeObservers(viewLifecycleOwner)
        _viewModel.sellRateViewModels.observe(viewLifecycleOwner, _sellRateViewModelsObserver)
    }

    private fun _removeObservers() {
        BoxOfficeApp.store.setSubscribed(this, false)
        // Guards the lateinit view model before its observers are removed.
        if (!this::_viewModel.isInitialized) {
            return
        }
        _viewModel.sellRateViewModels.removeObservers(viewLifecycleOwner)
    }

    /**
     * With more than one row, the list is shown and the empty state hidden, and with overselling
     * on, a warning row is inserted at the top, so three rates become four rows. With no rows, the
     * list is hidden and the empty state filled in. With exactly one row, visibility is left
     * unchanged and no warning row is added.
     */
    private fun _updateSellView(sellRateViewModels:  MutableList<SellRateViewModel>) {
        _emptyStateView = requireView().findViewById(R.id.fragment_kiosk_sell_empty_state)
        if (sellRateViewModels.size > 1) {
            requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list).visibility = View.VISIBLE
            _emptyStateView.setVisible(false)

            if (PrefsHelper.isOversellingEnabled) {
                sellRateViewModels.add(0, SellRateViewModel(SellRateViewModel.CellStyle.WARNING))
            }
        } else if (sellRateViewModels.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.fragment_kiosk_select_event_list).visibility = View.GONE
            _emptyStateView.setVisible(true)
            _emptyStateView.setImageView(com.ixrovio.library.R.drawable.ic_no_sell)
            _emptyStateView.setText(getString(com.ixrovio.library.R.string.empty_state_sell_message))
        }
    }

    /**
     * Returns true when the activity's back stack holds at least one entry; a missing activity
     * counts as zero entries.
     */
    private fun _isRootFragment(): Boolean {
        return (activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0
    }


    /**
     * Public entry points for the bottom buttons; each one goes through the same guards in
     * _handleBottomCtaSelection.
     */
    fun bottomCtaAddonsSelected() { _handleBottomCtaSelection(BottomCTA.ADDONS) }
    fun bottomCtaCheckoutSelected() { _handleBottomCtaSelection(BottomCTA.CHECKOUT) }
    fun bottomCtaOrderSummarySelected() { _handleBottomCtaSelection(BottomCTA.ORDER_SUMMARY) }


}
