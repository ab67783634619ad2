package com.ixrovio.common.store

import com.ixrovio.library.common.events.GuestListChangedEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.BusManager
import org.rekotlin.Action

fun guestsReducer(action: Action, state: BoxOffice): BoxOffice {
    return when (action) {
        is Guests.Scan.Set -> {
            BusManager.post(BusManager.Bus.UI, GuestListChangedEvent())
            state.copy(
                guestsState = state.guestsState.copy(
                    checkIn = action.checkIn,
                    scanningState = Guests.ScanningState.configure(action.checkIn)
                )
            )
        }
        is Guests.Scan.Dismiss -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    checkIn = null,
                    scanningState = Guests.ScanningState.NORMAL
                )
            )
        }
        is Guests.Scan.AcknowledgeInstructions -> {
            if (!action.hasAcknowledged) {
                state.copy(
                    guestsState = state.guestsState.copy(
                        scanningState = Guests.ScanningState.INSTRUCTIONS
                    )
                )
            } else {
                PrefsHelper.setShowScannerOnboarding(!action.hasAcknowledged)
                state.copy(
                    guestsState = state.guestsState.copy(
                        scanningState = Guests.ScanningState.NORMAL
                    )
                )
            }
        }
        is Guests.Scan.SetLoading -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    scanLoading = action.state
                )
            )
        }
        is Guests.Profile.SetLoading -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    profileLoading = action.state
                )
            )
        }
        is Guests.Profile.SetCostItem -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    costItem = action.costItem
                )
            )
        }
        is Guests.Profile.SetHistoryEntries -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    historyEntries = action.historyEntries
                )
            )
        }
        is Guests.Profile.SetHostFields -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    hostFields = action.hostFields
                )
            )
        }
        is Guests.ResetGuestList -> {
            state.copy(
                page = 0,
                pageSize = 0,
                isLoading = false
            )
        }
        else -> state
    }
}
