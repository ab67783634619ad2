/*
 * Holds the guest-scanning and guest-profile part of the store state, along with the actions that
 * target it. The scan fields track the current check-in, its loading state and which scanning
 * screen applies. The profile fields hold the selected cost item, its history entries and its host
 * fields. Actions nested in Scan and Profile group the requests and setters for each area.
 */
package com.ixrovio.common.store

import com.ixrovio.common.CheckIn
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.data.entities.HostField
import org.rekotlin.Action
import org.rekotlin.StateType

/**
 * The properties are var, so an instance can be changed in place as well as copied.
 */
data class Guests(
    // Scan for guest profile
    var scanCheckIn: CheckIn? = null,
    var scanLoadingState: LoadingState = LoadingState.IDLE,
    var scanningState: ScanningState = ScanningState.INSTRUCTIONS,
    // Guest profile
    var guestProfileCostItem: CostItem? = null,
    var guestProfileHistoryEntries: List<HistoryEntry> = emptyList(),
    var guestProfileHostFields: List<HostField>? = null,
    var guestProfileLoadingState: LoadingState = LoadingState.IDLE
) : StateType {
    /**
     * IDLE means no request is running, while READING and WRITING both count as busy.
     */
    sealed class LoadingState {
        object IDLE : LoadingState()
        object READING : LoadingState()
        object WRITING : LoadingState()

        fun isBusy() = this == READING || this == WRITING
    }

    sealed class ScanningState {
        companion object {
            /**
             * A null check-in gives NORMAL, a check-in whose state is LOADING gives LOADING, and
             * any other check-in gives CHECK_IN, so INSTRUCTIONS never comes from here.
             */
            fun configure(checkIn: CheckIn?) = when {
                checkIn == null -> NORMAL
                checkIn.state == CheckIn.State.LOADING -> LOADING
                else -> CHECK_IN
            }
        }

        object INSTRUCTIONS : ScanningState()
        object CHECK_IN : ScanningState()
        object NORMAL : ScanningState()
        object LOADING : ScanningState()
    }

    /**
     * Scan is itself an action that carries a token, and it also names the other scan actions.
     */
    class Scan(val token: String) : Action {
        class Set(val checkIn: CheckIn?) : Action
        class SetLoading(val state: LoadingState) : Action
        class Confirm(val checkInAction: HistoryEntry.CheckInAction, val force: Boolean) : Action
        class Refresh(val token: String) : Action
        class Dismiss : Action
        class AcknowledgeInstructions(val hasAcknowledged: Boolean) : Action
    }

    /**
     * Profile only groups actions and is not an action itself.
     */
    class Profile {
        class CheckIn(val token: String, val checkInAction: HistoryEntry.CheckInAction, val isRepeatCheckIn: Boolean) : Action
        class SetLoading(val state: LoadingState) : Action
        class CancelCostItem(val costItem: CostItem, val withRefund: Boolean) : Action
        class ResendTicketEmail(val costItem: CostItem) : Action
        class ResendReceiptEmail(val ticketID: String) : Action
        class RefreshCostItem(val qrToken: String) : Action
        class SetCostItem(val costItem: CostItem) : Action
        class SetHistoryEntries(val historyEntries: List<HistoryEntry>) : Action
        class SetHostFields(val hostFields: List<HostField>) : Action
        class SaveHostFields(val costItemId: String, val hostFields: List<HostField>) : Action
        class RefreshHistoryEntries(val qrToken: String) : Action
    }

    class BatchCheckIn(val costItems: List<CostItem>) : Action

    class SyncOfflineCheckIns(val historyEntries: List<HistoryEntry>) : Action

    class ResetGuestList : Action
}
