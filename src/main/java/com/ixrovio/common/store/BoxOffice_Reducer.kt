/*
 * Folds each dispatched action into a new BoxOffice. The guests, booking and filters sub-reducers
 * run first, then the box office's own actions are handled. Cost item counts are refreshed on
 * request or when a sync completes.
 */
package com.ixrovio.common.store

import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.getFilteredEventIds
import com.ixrovio.common.getFilteredRateIds
import com.ixrovio.library.common.events.GuestListChangedEvent
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.managers.BusManager
import org.rekotlin.Action

fun boxOfficeReducer(action: Action, office: BoxOffice?): BoxOffice {
  var state = office ?: BoxOffice()

  // Sub-reducers run on every action, so the handlers below see their already-updated state.
  state = guestsReducer(action, state)

  state = state.copy(
    bookingState = bookingReducer(action, state.bookingState)
  )

  state = filtersReducer(action, state)

  when (action) {
    is BoxOffice.SetNetworkState -> {
      state = state.copy(
        networkState = action.networkState
      )
    }
    is BoxOffice.SetSyncState -> {
      // A finished sync recomputes the counts before syncState is stored as Completed.
      if (action.syncState == BoxOffice.SyncState.Completed) {
        state = _refreshEventMetrics(state)
      }

      state = state.copy(
        syncState = action.syncState
      )
    }
    is BoxOffice.RefreshEventMetrics -> {
      state = _refreshEventMetrics(state)
    }
    is BoxOffice.Reset -> {
      logDebug { "Reset" }
      // Reset returns every field to its default, discarding what the sub-reducers above just
      // produced.
      state = BoxOffice()
    }
    is TerminalAction -> {
      state = state.copy(
        stripeTerminalState = terminalReducer(action, state.stripeTerminalState)
      )
    }
  }

  return state
}

/**
 * Posts a guest list change to the UI bus. It then counts checked-in, sold and add-on cost items,
 * limited to the event and rate ids of the guests filter. The add-on count is kept only as a flag
 * that is true when at least one exists.
 */
private fun _refreshEventMetrics(office: BoxOffice): BoxOffice {
  BusManager.post(BusManager.Bus.UI, GuestListChangedEvent())

  val filters = office.filters.getFilter(FilterType.GUESTS)
  val validEventIds = filters.getFilteredEventIds()
  val rateIds = filters.getFilteredRateIds()

  return office.copy(
    costItemsCheckedIn = CostItemTable.countCheckedInCostItems(validEventIds, rateIds),
    costItemsSold = CostItemTable.countSoldCostItems(validEventIds, rateIds),
    hasAddOnCostItems = CostItemTable.countAddOns(validEventIds, rateIds) > 0
  )
}
