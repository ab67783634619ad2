/*
 * Shows a guest's history as rows grouped by date. onCreate subscribes the activity to the store
 * and dispatches a refresh for the guest id passed in the intent. Each store update reaches
 * newState, which rebuilds the cells from the store's history entries and puts a header row before
 * the first entry of each date. The rebuilt list then goes to the adapter. An empty-state view
 * appears only when there are no entries and the device is offline. The subscription is turned off
 * in onPause.
 */
package com.ixrovio.activities.guestList

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.uniiverse.ticketmanager.R
import com.ixrovio.activities.BoxOfficeActivity
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.common.store.Guests
import com.ixrovio.common.store.setSubscribed
import com.ixrovio.library.common.compactLongTimeString
import com.ixrovio.library.common.setVisible
import com.ixrovio.library.common.shortMonthDayFormat
import com.ixrovio.library.common.helpers.IntentHelper
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.managers.NetworkManager
import com.ixrovio.views.EmptyStateView

class GuestHistoryActivity : BoxOfficeActivity() {

    /**
     * Holds the entries read from the store on the last reload; it is replaced on every newState.
     */
    private var _historyEntryList: List<HistoryEntry> = listOf()
    private var _historyCellsList: List<HistoryCellsData> = listOf()
    private val _historyAdapter = GuestHistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_history)

        findViewById<RecyclerView>(R.id.history_recycler_view).setHasFixedSize(false)
        findViewById<RecyclerView>(R.id.history_recycler_view).layoutManager = LinearLayoutManager(this)

        // Subscribing makes newState receive store updates, including the result of the refresh
        // dispatched below.
        BoxOfficeApp.store.setSubscribed(this, true)

        val guestId = intent.getStringExtra(IntentHelper.EXTRA_ID)
        // Without a guest id nothing is requested, and the list shows whatever entries the store
        // already holds.
        if (guestId != null) {
            BoxOfficeApp.store.dispatch(Guests.Profile.RefreshHistoryEntries(guestId))
        }
    }

    override fun onPause() {
        super.onPause()
        BoxOfficeApp.store.setSubscribed(this, false)
    }

    override fun newState(state: BoxOffice) {
        super.newState(state)
        _reloadDate(state)
    }

    private fun _reloadDate(state: BoxOffice) {
        val guestProfileCostItem = state.guestsState.guestProfileCostItem
        // If there is no cost item or time zone, every entry gets a null date and time. All
        // entries then fall under one header whose title binds as an empty string.
        val timeZone = guestProfileCostItem?.getTimeZone()

        val historyCellsList: MutableList<HistoryCellsData> = mutableListOf()
        // The entries are read from the global store state, not from the state parameter.
        _historyEntryList = BoxOfficeApp.store.state.guestsState.guestProfileHistoryEntries
        // Tracks which dates already have a header row
        val headerAdded = mutableMapOf<String?, Boolean>()
        // Headers are keyed by the formatted date, so entries must arrive grouped by date. For
        // example, entries on dates A, A, B give header A, detail, detail, header B, detail. If
        // date A appears again after B, it gets no second header.
        for (historyEntry in _historyEntryList) {
            val historyDate = timeZone?.run { historyEntry.timestamp?.let { it.shortMonthDayFormat(this) } }
            val historyTime = timeZone?.run { historyEntry.timestamp?.let { it.compactLongTimeString(this) } }
            if (!headerAdded.containsKey(historyDate)) {
                headerAdded.put(historyDate, true)
                historyCellsList.add(HistoryCellsData(historyDate).asHeader())
            }
            historyCellsList.add(HistoryCellsData(historyDate, historyTime, historyEntry.sourceName, historyEntry.sourceEmail, historyEntry.description).asDetail())
        }
        _historyCellsList = historyCellsList
        _setDataInAdapter()

        // An empty list while online shows neither rows nor the empty state.
        if (_historyEntryList.isEmpty() && !NetworkManager.instance.isOnline) {
            findViewById<EmptyStateView>(R.id.empty_state_view).setVisible(true)
            findViewById<EmptyStateView>(R.id.empty_state_view).setImageView(com.ixrovio.library.R.drawable.ic_no_wifi)
            findViewById<EmptyStateView>(R.id.empty_state_view).setText(getString(com.ixrovio.library.R.string.empty_state_no_history))
        } else {
            findViewById<EmptyStateView>(R.id.empty_state_view).setVisible(false)
        }
    }

    private fun _setDataInAdapter() {
        // The adapter is attached again on every reload; setHistoryCells then refreshes every row.
        findViewById<RecyclerView>(R.id.history_recycler_view).adapter = _historyAdapter
        _historyAdapter.setHistoryCells(_historyCellsList)
    }
}
