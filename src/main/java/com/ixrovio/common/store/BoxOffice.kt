/*
 * Holds the box office state as one immutable data class. Every field defaults to an empty,
 * unsynced state with an unknown network. The nested sealed states and the actions that change
 * them live inside it. Terminal, booking, guests and filter sub-states are nested values, so each
 * change yields a new copy built by the reducer.
 */
package com.ixrovio.common.store

import com.ixrovio.library.common.store.Filters
import org.rekotlin.Action
import org.rekotlin.StateType

data class BoxOffice(
  val syncState: SyncState = SyncState.Unsynced,
  val costItemsCheckedIn: Int = 0,
  val costItemsSold: Int = 0,
  val hasAddOnCostItems: Boolean = false,
  val draftFilters: Filters = Filters(),
  val filters: Filters = Filters(),
  val stripeTerminalState: StripeTerminal = StripeTerminal(),
  val bookingState: Booking = Booking(),
  val guestsState: Guests = Guests(),
  val networkState: NetworkState = NetworkState.Unknown
) : StateType {

  sealed class NetworkState {
    object Unknown : NetworkState()
    object Online : NetworkState()
    object Offline : NetworkState()
  }

  sealed class SyncState {
    object Unsynced : SyncState()
    object FullSyncing : SyncState()
    object IncrementalSyncing : SyncState()
    object Completed : SyncState()
    object Failed : SyncState()
  }

  class SetNetworkState(
    val networkState: NetworkState
  ) : Action

  class SetSyncState(
    val syncState: SyncState
  ) : Action

  class RefreshEventMetrics : Action

  class Reset : Action
}
