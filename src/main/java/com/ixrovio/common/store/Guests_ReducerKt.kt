/*
 * Reduces guest-related actions into the BoxOffice state. Each handled branch replaces only
 * guestsState through copy, so the rest of BoxOffice is kept. Scan actions drive the check-in
 * scanner mode and its instructions step. Profile actions store the loaded pieces of a guest
 * profile, and ResetGuestList clears part of that profile. Two branches also act outside the
 * store: one posts a UI bus event and one writes a preference.
 */
package com.ixrovio.common.store

import com.ixrovio.library.common.events.GuestListChangedEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.managers.BusManager
import org.rekotlin.Action

/**
 * Any action not matched below returns the same state object unchanged.
 */
fun guestsReducer(action: Action, state: BoxOffice): BoxOffice {
    return when (action) {
        is Guests.Scan.Set -> {
            // Posted on every Scan.Set, before the new state is built and returned.
            BusManager.post(BusManager.Bus.UI, GuestListChangedEvent())
            state.copy(
                guestsState = state.guestsState.copy(
                    scanCheckIn = action.checkIn,
                    scanningState = Guests.ScanningState.configure(action.checkIn)
                )
            )
        }
        is Guests.Scan.Dismiss -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    scanCheckIn = null,
                    scanningState = Guests.ScanningState.NORMAL
                )
            )
        }
        is Guests.Scan.AcknowledgeInstructions -> {
            // A false flag moves the scanner to the INSTRUCTIONS step; a true flag returns it to
            // NORMAL.
            if (!action.hasAcknowledged) {
                state.copy(
                    guestsState = state.guestsState.copy(
                        scanningState = Guests.ScanningState.INSTRUCTIONS
                    )
                )
            } else {
                // This branch runs only when hasAcknowledged is true, so the value stored here is
                // always false.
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
                    scanLoadingState = action.state
                )
            )
        }
        is Guests.Profile.SetLoading -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    guestProfileLoadingState = action.state
                )
            )
        }
        is Guests.Profile.SetCostItem -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    guestProfileCostItem = action.costItem
                )
            )
        }
        is Guests.Profile.SetHistoryEntries -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    guestProfileHistoryEntries = action.historyEntries
                )
            )
        }
        is Guests.Profile.SetHostFields -> {
            state.copy(
                guestsState = state.guestsState.copy(
                    guestProfileHostFields = action.hostFields
                )
            )
        }
        is Guests.ResetGuestList -> {
            // Host fields and the scan fields are left as they were.
            state.copy(
                guestsState = state.guestsState.copy(
                    guestProfileCostItem = null,
                    guestProfileHistoryEntries = emptyList(),
                    guestProfileLoadingState = Guests.LoadingState.IDLE
                )
            )
        }
        else -> state
    }
}
