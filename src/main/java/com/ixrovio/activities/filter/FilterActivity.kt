/*
 * Edits one kind of filter, chosen by the target_filter extra, against the store's draft filters,
 * while the applied filters stay as they are until the user applies. Each store update reaches
 * newState, which refreshes the row labels and result list and shows the apply button only when
 * the draft differs from the applied filter. Row clicks open selection screens and pass the same
 * filter key, so they edit the same draft slot. Cancel copies the applied value back into the
 * draft, clear resets the draft to an empty FilterViewModel, and apply either commits the drafts
 * or, for TEAM, saves the guests draft into preferences.
 */
package com.ixrovio.activities.filter

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.data.boxOfficeSqlite.EventTable
import com.ixrovio.common.data.boxOfficeSqlite.ListingTable
import com.ixrovio.common.data.boxOfficeSqlite.RateTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.runOnBackgroundThread
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.models.FilterViewModel
import com.ixrovio.library.common.helpers.DateHelper
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@DebugLoggingEnabled(enabled = false)
class FilterActivity : BoxOfficeActivity() {

    /**
     * Set once in onCreate and used by every helper to pick which slot of the filters to read and
     * write.
     */
    private lateinit var _filterType: FilterType
    /**
     * Assigned in _setupRecycler during onCreate. The main-thread callback in _updateFilterLabels
     * calls setListings on it, so it must be set before that callback first runs.
     */
    lateinit var _adapter: ListingSummaryAdapter

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get current filter
        val extras = intent.extras
        val targetFilterParam = extras?.getString(TARGET_FILTER_KEY)
        // A missing extra passes an empty string, and FilterType.create decides which type that
        // becomes.
        _filterType = FilterType.create(targetFilterParam ?: "")

        // set the content
        setContentView(R.layout.activity_filters)

        // show the action bar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Cancel dispatches a reset of this type's draft before finishing. Without it, edits that
        // were thrown away would still sit in the store's draft filters.
        findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener {
            _cancel()
            finish()
        }

        // setup filter click listeners
        _setupFilterClickListeners()

        // adapter
        _setupRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // If the menu is null, no item is added, but true is still returned.
        var clearMenuItem: MenuItem? = null
        menu?.let {
            // create the menu items
            val filter = getString(com.ixrovio.library.R.string.common_clear).uppercase(Locale.getDefault())
            clearMenuItem = it.add(filter)
        }

        // bind click event
        clearMenuItem?.apply {
            setOnMenuItemClickListener {
                _clear()
                // Returning false leaves the click unconsumed, so the default menu handling still
                // runs after the draft is cleared.
                false
            }
        }

        clearMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun requiresNetwork() = false

    override fun onPause() {
        super.onPause()

        // no animation
        overridePendingTransition(0, 0)
    }

    // endregion

    // region Filter Helpers

    private fun _cancel() {
        val store = BoxOfficeApp.store
        // Writes the applied filter for this type into the draft set. This drops any edits not yet
        // applied, and the returned filters become the new draft.
        val filters = store.state.filters.setFilter(_filterType, store.state.filters.getFilter(_filterType))
        store.dispatch(Filters.SetDraftFilters(filters))
    }

    private fun _clear() {
        val store = BoxOfficeApp.store
        // Only this type's draft is replaced with an empty FilterViewModel. Draft values for the
        // other filter types are kept.
        val filters = store.state.filters.setFilter(_filterType, FilterViewModel())
        store.dispatch(Filters.SetDraftFilters(filters))
    }

    // endregion

    // region Overrides

    override fun newState(state: BoxOffice) {
        super.newState(state)

        // get updated filters
        _updateFilterLabels(state)

        // show/hide apply btn
        val filterType = if (_filterType == FilterType.TEAM) FilterType.GUESTS else _filterType
        // Example: after clear on a type that had no applied filter, the draft equals the applied
        // filter, so the apply button stays hidden.
        val didModifyFilters = (state.filters.getFilter(filterType) != state.draftFilters.getFilter(filterType))
        findViewById<RelativeLayout>(R.id.apply_filters).setVisible(didModifyFilters)

        // dashboard-only filters
        val isTransactionsSupported = (filterType == FilterType.DASHBOARD)
        findViewById<LinearLayout>(R.id.filter_by_transaction_layout).setVisible(isTransactionsSupported)

        // hide add-ons if unsupported
        val numAddOns = RateTable.countRates(null, null, true)
        val isPaymentsSupported = (numAddOns > 0)
        findViewById<LinearLayout>(R.id.filter_by_addon).setVisible(isPaymentsSupported)
    }

    // endregion

    // region Private Helpers

    fun _setFilterCount(textView: TextView, countText: String, includePostfix: Boolean,
                        imageView: ImageView, defaultDrawable: Drawable?) {
        // An empty string or "0" means nothing is selected: the label is blanked, the tint is
        // removed and the default icon is restored. Example: "3" with the postfix shows "(3
        // selected)", and a date range without it shows "(range)".
        if (!TextUtils.isEmpty(countText) && countText != "0") {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.blue_dark)))
            if (includePostfix) {
                textView.text = "(" + countText + " selected)"
            }
            else {
                textView.text = "(" + countText + ")"
            }
        }
        else {
            textView.text = ""
            ImageViewCompat.setImageTintList(imageView, null)
            imageView.setImageDrawable(defaultDrawable)
        }
    }

    private fun _setupFilterClickListeners() {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 23)

        // click listeners
        val params = mapOf(TARGET_FILTER_KEY to _filterType.value)
        findViewById<LinearLayout>(R.id.filter_by_date).setOnClickListener {
            IntentHelper.presentActivityWithoutAnimation(TimeslotDateCalendarActivity::class.java, params)
        }
        findViewById<LinearLayout>(R.id.filter_by_transaction_date).setOnClickListener {
            IntentHelper.presentActivityWithoutAnimation(TransactionDateCalendarActivity::class.java, params)
        }
        findViewById<LinearLayout>(R.id.filter_by_listing).setOnClickListener {
            IntentHelper.presentActivityWithoutAnimation(ListingSelectionActivity::class.java, params)
        }
        findViewById<LinearLayout>(R.id.filter_by_event).setOnClickListener {
            IntentHelper.presentActivityWithoutAnimation(EventSelectionActivity::class.java, params)
        }
        findViewById<LinearLayout>(R.id.filter_by_ticket_type).setOnClickListener {
            IntentHelper.presentActivityWithoutAnimation(RateSelectionActivity::class.java, params)
        }
        findViewById<LinearLayout>(R.id.filter_by_addon).setOnClickListener {
            IntentHelper.presentActivityWithoutAnimation(AddOnRateSelectionActivity::class.java, params)
        }

        // apply click listener
        findViewById<RelativeLayout>(R.id.apply_filters).setOnClickListener {
            // update the store and pop this controller
            if (_filterType == FilterType.TEAM) {
                // For TEAM, the draft is saved only into the host join team preferences.
                // ApplyDraftFilters is not dispatched, so the store's applied filters do not
                // change.
                val prefs = PrefsHelper
                val hostJoinTeamSettings = prefs.hostJoinTeamConfiguration
                hostJoinTeamSettings.sharedFilters = BoxOfficeApp.store.state.draftFilters.guestsFilter
                prefs.setHostJoinTeamConfiguration(hostJoinTeamSettings)
            }
            else {
                BoxOfficeApp.store.dispatch(Filters.ApplyDraftFilters())
            }
            // Closes this screen after either apply branch.
            onBackPressed()
        }
    }

    private fun _setupRecycler() {
        findViewById<RecyclerView>(R.id.listings_recycler).setLayoutManager(LinearLayoutManager(this))

        // The adapter starts empty and gets its rows from setListings once the background query in
        // _updateFilterLabels finishes.
        _adapter = ListingSummaryAdapter(_filterType)
        val recyclerView = findViewById<RecyclerView>(R.id.listings_recycler)
        recyclerView.setAdapter(_adapter)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    private fun _updateFilterLabels(appState: BoxOffice) {
        // Labels are built from the draft filters, so they show unsaved edits before apply.
        val filters = appState.draftFilters
        val filter = filters.getFilter(_filterType)

        // The four table queries run off the main thread. Views are touched only inside the
        // runOnMainThread block that follows.
        runOnBackgroundThread {
            val listings = ListingTable.getListings(filter)
            val events = EventTable.getEvents(filter)
            // The third argument tells the two rate queries apart: false loads ticket rates and
            // true loads add-on rates. The counts below come from these query results, not from
            // the sizes of the selected id lists.
            val rates = RateTable.getRates(filter, null, false)
            val payments = RateTable.getRates(filter, null, true)
            runOnMainThread {
                // date range
                var range = DateHelper.compactShortMonthDayRangeFormat(
                    filter.timeslotMinDate,
                    filter.timeslotMaxDate,
                    TimeZone.getDefault()
                )
                _setFilterCount(findViewById<TextView>(R.id.filter_by_date_current_value), range, false, findViewById<ImageView>(R.id.filter_by_date_icon),
                        ContextCompat.getDrawable(this, com.ixrovio.library.R.drawable.ic_date))

                // transaction history
                range = DateHelper.compactShortMonthDayRangeFormat(
                        filter.transactionMinDateOrDefault,
                        filter.transactionMaxDateOrDefault,
                        TimeZone.getDefault()
                )
                _setFilterCount(findViewById<TextView>(R.id.filter_by_transaction_date_current_value), range, false, findViewById<ImageView>(R.id.filter_by_transaction_date_icon),
                        ContextCompat.getDrawable(this, com.ixrovio.library.R.drawable.ic_transaction))

                // events
                var isChecked = filter.selectedListingIds != null && !filter.selectedListingIds!!.isEmpty()
                // When listing ids are selected, the count is the number of listings matched by
                // the whole draft filter. Otherwise the text is empty, so _setFilterCount resets
                // the row to its default icon.
                var text = if (isChecked) listings.size.toString() else ""
                _setFilterCount(findViewById<TextView>(R.id.filter_by_listing_current_value), text, true, findViewById<ImageView>(R.id.filter_by_listing_icon),
                        ContextCompat.getDrawable(this, com.ixrovio.library.R.drawable.ic_event))

                // timeslots
                isChecked = filter.selectedEventIds != null && !filter.selectedEventIds!!.isEmpty()
                // Same rule as the listing row, counting the events returned by the query.
                text = if (isChecked) events.size.toString() else ""
                _setFilterCount(findViewById<TextView>(R.id.filter_by_event_current_value), text, true, findViewById<ImageView>(R.id.filter_by_event_icon),
                        ContextCompat.getDrawable(this, com.ixrovio.library.R.drawable.ic_timeslot))

                // tickets
                isChecked = filter.selectedRateIds != null && !filter.selectedRateIds!!.isEmpty()
                // Same rule, counting the ticket rates from the non-add-on query.
                text = if (isChecked) rates.size.toString() else ""
                _setFilterCount(findViewById<TextView>(R.id.filter_by_ticket_type_current_value), text, true, findViewById<ImageView>(R.id.filter_by_ticket_type_icon),
                        ContextCompat.getDrawable(this, com.ixrovio.library.R.drawable.ic_ticket))

                // add-ons
                isChecked = filter.selectedAddOnRateIds != null && !filter.selectedAddOnRateIds!!.isEmpty()
                // Same rule, counting the rates from the add-on query.
                text = if (isChecked) payments.size.toString() else ""
                _setFilterCount(findViewById<TextView>(R.id.filter_by_addon_current_value), text, true, findViewById<ImageView>(R.id.filter_by_addon_icon),
                        ContextCompat.getDrawable(this, com.ixrovio.library.R.drawable.ic_add_on))

                // listings
                if (listings.isEmpty()) {
                    // Both branches fill in event_results. An empty list passes 0, which equals
                    // listings.size in that case.
                    findViewById<TextView>(R.id.filter_results).text = getString(com.ixrovio.library.R.string.event_results, 0)
                }
                else {
                    findViewById<TextView>(R.id.filter_results).text = getString(com.ixrovio.library.R.string.event_results, listings.size)
                }

                // update adapter
                _adapter.setListings(listings)
            }
        }
    }

    // endregion

    companion object {
        /**
         * Key for the filter type's value in the intent extras. It is read in onCreate and sent on
         * to each selection screen in params.
         */
        const val TARGET_FILTER_KEY = "target_filter"
    }
}
