/*
 * Works out the result of one ticket check-in attempt. It combines the token, the locally stored
 * cost item, the current scan mode, the guest filter and an optional server response. Every
 * secondary constructor ends in _configureState, which tries, in order: test-token handling,
 * loading, the server response, the local filter check, and then the invalid, check-out or
 * repeat-scan rules. The copy constructors rebuild the state when a newer cost item or a response
 * arrives. Copies receive the same subState EnumSet and costItem objects, so changes made through
 * a copy show up in the original.
 */
package com.ixrovio.common

import com.ixrovio.common.data.boxOfficeSqlite.CostItemTable
import com.ixrovio.common.store.BoxOffice
import com.ixrovio.library.R
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.data.enums.ScanMode
import com.ixrovio.library.data.enums.TicketState
import java.util.Date
import java.util.EnumSet

@DebugLoggingEnabled(enabled = false)
data class CheckIn (
  val token: String,
  val timestamp: Date,
  var force: Boolean = false,
  var isScan: Boolean = false,
  var action: String = "unknown",
  var subState: EnumSet<SubState> = EnumSet.noneOf(SubState::class.java),
  var reason: InvalidReason = InvalidReason.NONE,
  var state: State = State.LOADING,
  var previouslyCheckedInOn: Date? = null,
  var response: UniverseResponse? = null,
  var costItem: CostItem? = null,
  var initialOfflineRedemptionBalance: Int = 0
) {
  /**
   * LOADING is the default and remains the state while neither a cost item nor a response is
   * present.
   */
  enum class State {
    LOADING,
    VALID,
    CHECKED_OUT,
    INVALID,
    PREVIOUSLY_CHECKED_IN
  }

  enum class InvalidReason {
    NONE, FILTER_INVALID_RATES, FILTER_INVALID_EVENTS, FILTER_INVALID_LISTINGS, FILTER_GENERIC, GENERIC, CANCELLED, DISPUTED, OFFLINE;

    /**
     * GENERIC and OFFLINE report the same event, and all four filter reasons collapse into one
     * event.
     */
    val analyticsString: String
      get() = when(this) {
        GENERIC ->
          "scan_invalid_ticket"
        OFFLINE ->
          "scan_invalid_ticket"
        CANCELLED ->
          "scan_cancelled_ticket"
        DISPUTED ->
          "scan_disputed_ticket"
        NONE ->
          ""
        FILTER_GENERIC, FILTER_INVALID_RATES, FILTER_INVALID_EVENTS, FILTER_INVALID_LISTINGS ->
          "scan_filtered_ticket"
      }
  }

  enum class SubState {
    TEST, VALIDATION, THIRD_PARTY
  }

  enum class TestTicket(val value: String) {
    VALID("test_valid"), INVALID("test_invalid"), PREVIOUSLY_CHECKED_IN("test_previously_scanned");

    val analyticsString: String
      get() = when(this) {
        VALID ->
          "scan_test_valid_qr_code"
        INVALID ->
          "scan_test_invalid_qr_code"
        PREVIOUSLY_CHECKED_IN ->
          "scan_test_previously_scanned_qr_code"
      }

    companion object {
      /**
       * Any value other than the valid or invalid test strings maps to PREVIOUSLY_CHECKED_IN, so
       * this is meaningful only for tokens where isTestTicket holds.
       */
      fun create (
        value: String
      ) : TestTicket {
        return if (value == VALID.value) VALID
        else if (value == INVALID.value) INVALID
        else PREVIOUSLY_CHECKED_IN
      }
    }
  }

  /**
   * Copies every field and then re-derives state from the current scan mode and filters, so a copy
   * can differ in state from its source.
   */
  constructor (
    checkIn: CheckIn
  ) : this(
      checkIn.token,
      checkIn.timestamp,
      checkIn.force,
      checkIn.isScan,
      checkIn.action,
      checkIn.subState,
      checkIn.reason,
      checkIn.state,
      checkIn.previouslyCheckedInOn,
      checkIn.response,
      checkIn.costItem,
      checkIn.initialOfflineRedemptionBalance
  ) { _configureState() }

  constructor (
    token: String,
    isScan: Boolean,
    action: String,
    timestamp: Date,
    force: Boolean = false
  ) : this(token, timestamp) {
    this.force = force
    this.isScan = isScan
    this.action = action
    // The offline balance is captured once, at creation, so _setIsRepeatCheckIn measures against
    // the balance from before this attempt, even after later constructors overwrite the cost
    // item's balance.
    this.costItem = CostItemTable.getCostItem(token)
    this.initialOfflineRedemptionBalance = this.costItem?.offlineRedemptionBalance ?: 0
    _configureState()
  }

  constructor (
    checkIn: CheckIn,
    costItem: CostItem?
  ) : this(checkIn) {
    // When both items exist, fields are written into the existing object rather than replacing it.
    // That object is shared with the source check-in, which sees the same update.
    if (costItem != null && this.costItem != null) {
      this.costItem?.offlineRedemptionBalance = costItem.offlineRedemptionBalance
      this.costItem?.onlineRedemptionBalance = costItem.onlineRedemptionBalance
      this.costItem?.checkedInAt = costItem.checkedInAt
      this.costItem?.checkInState = costItem.checkInState
      this.costItem?.state = costItem.state
    }
    else if (costItem != null) {
      this.costItem = costItem
    }
    // _configureState has already run inside this(checkIn), so here it runs a second time with the
    // merged cost item.
    _configureState()
  }

  constructor (
    checkIn: CheckIn,
    response: UniverseResponse
  ) : this (
    checkIn,
    response.result["cost_item"] as? CostItem ?: checkIn.costItem
  ) {
    this.response = response
    _configureState()
  }

  private fun _configureState() {
    val costItem = costItem

    if (costItem?.importSource != null) {
      subState.add(SubState.THIRD_PARTY)
    }

    if (PrefsHelper.scanMode === ScanMode.VALIDATION) {
      subState.add(SubState.VALIDATION)
    }

    if (isTestTicket) {
      _setTestTicketState()
    }

    else if (costItem == null && response == null) {
      state = State.LOADING
    }

    else if (!_setFromResponse() && _setFilterStateIsValid()) {
      if (costItem != null &&  costItem.isInvalidForCheckIn()) {
        state = State.INVALID

        reason =
            if (
                costItem.state == TicketState.CANCELLED ||
                costItem.ticketState == TicketState.CANCELLED
            ) InvalidReason.CANCELLED
            else InvalidReason.GENERIC
      }
      else if (PrefsHelper.scanMode === ScanMode.CHECK_OUT) {
        state = State.CHECKED_OUT
      }
      else if (!_setIsRepeatCheckIn()) {
        state = State.VALID
      }
    }
  }

  private fun _setFilterStateIsValid(): Boolean {
    // Reads the table again instead of using this.costItem, so an item that is known only from a
    // response but not stored locally ends as GENERIC invalid.
    val costItem = CostItemTable.getCostItem(token)
    val rateId = costItem?.rate?.id

    if (costItem == null || rateId == null) {
      state = State.INVALID
      reason = InvalidReason.GENERIC
      return false
    }

    val filter = (BoxOfficeApp.store.state as BoxOffice).filters.getFilter(FilterType.GUESTS)
    // A missing event id counts as an invalid event; only add-ons can pass without one.
    val validEventId = costItem.event?.id?.let { filter.isValidFilteredEventId(it) } == true
    val validRateId = filter.isValidFilteredRateId(rateId)

    if (validRateId && (validEventId || costItem.isAddOn)) {
      return true
    }
    else {
      // Example: a valid rate with an invalid event on a non-add-on gives FILTER_INVALID_EVENTS.
      // If both the event and the rate fail, the event reason wins.
      if (!validEventId) {
        state = State.INVALID
        reason = InvalidReason.FILTER_INVALID_EVENTS
      }
      else if (!validRateId) {
        state = State.INVALID
        reason = InvalidReason.FILTER_INVALID_RATES
      }
      else {
        state = State.INVALID
        reason = InvalidReason.FILTER_GENERIC
      }

      return false
    }
  }

  /**
   * Returns true when the response decided the state, and false when the local rules must decide
   * instead.
   */
  private fun _setFromResponse(): Boolean {
    val resp = response ?: return false

    if (resp.success()) {
      state = if (
        PrefsHelper.scanMode === ScanMode.CHECK_OUT
      ) State.CHECKED_OUT
      else State.VALID
    }
    else if (resp.statusCode == 0) {
      if (costItem != null) {
        return false
      }
      else {
        state = State.INVALID
        reason = InvalidReason.OFFLINE
      }
    }
    else if (resp.statusCode == 409) {
      state = State.INVALID
      reason =
        if (costItem?.state == TicketState.DISPUTED) InvalidReason.DISPUTED
        else InvalidReason.CANCELLED
    }
    else if (resp.statusCode == 422) {
      val err = resp.json
        ?.get("error_code")
        ?.textValue()

      when (err) {
        "invalid_rate_filters" -> {
          state = State.INVALID
          reason = InvalidReason.FILTER_INVALID_RATES
        }
        "invalid_event_filters" -> {
          state = State.INVALID
          reason = InvalidReason.FILTER_INVALID_EVENTS
        }
        "insufficient_redemption_balance" -> {
          // For check-in or scan-in actions, an exhausted balance means the ticket was already
          // used, and the current time stands in as the check-in time. Any other action is treated
          // as a check-out.
          val alreadyScanned =
            action == HistoryEntry.CheckInAction.CHECK_IN.value ||
            action == HistoryEntry.CheckInAction.SCAN_IN.value

          if (alreadyScanned) {
            state = State.PREVIOUSLY_CHECKED_IN
            previouslyCheckedInOn = Date()
          }
          else {
            state = State.CHECKED_OUT
          }
        }
        else -> {
          state = State.INVALID
          reason = InvalidReason.GENERIC
        }
      }
    }
    else {
      state = State.INVALID
      reason = InvalidReason.GENERIC
    }

    return true
  }

  /**
   * Returns true and sets PREVIOUSLY_CHECKED_IN when redemptions are used up. A forced attempt or
   * a missing cost item always returns false.
   */
  private fun _setIsRepeatCheckIn(): Boolean {
    val costItem = costItem

    return if (!force && costItem != null) {
      val checkedInAt = costItem.checkedInAt

      // Example: an initial offline balance of 1 plus an online balance of 1 gives 2; with a
      // maximum of 2, 2 < 2 is false, so the ticket counts as already checked in.
      val balance = initialOfflineRedemptionBalance +
        costItem.getOnlineRedemptionBalanceOrDefault()

      val max = costItem.getMaxRedemptionsOrDefault()
      val canCheckIn = balance < max

      if (!canCheckIn) {
        state = State.PREVIOUSLY_CHECKED_IN
        previouslyCheckedInOn = checkedInAt
      }

      !canCheckIn
    }
    else {
      false
    }
  }

  /**
   * In check-out mode, the valid and previously-scanned test tokens become CHECKED_OUT, while the
   * invalid test token still falls through to INVALID.
   */
  private fun _setTestTicketState () {
    val checkOut = PrefsHelper.scanMode === ScanMode.CHECK_OUT
      && token != TestTicket.INVALID.value

    subState.add(SubState.TEST)

    if (checkOut) {
      state = State.CHECKED_OUT
    }
    else if (token == TestTicket.VALID.value) {
      state = State.VALID
    }
    else if (token == TestTicket.INVALID.value) {
      state = State.INVALID
      reason = InvalidReason.GENERIC
    }
    else if (token == TestTicket.PREVIOUSLY_CHECKED_IN.value) {
      state = State.PREVIOUSLY_CHECKED_IN
      previouslyCheckedInOn = Date()
    }
  }

  val localizedItem: String get() {
    return (
      if (isAddOn) localized(R.string.add_on)
      else localized(R.string.ticket)
    )
  }

  val isAddOn: Boolean get() {
    return costItem?.isAddOn ?: false
  }

  val isTestTicket: Boolean get() {
    return token == TestTicket.VALID.value
        || token == TestTicket.INVALID.value
        || token == TestTicket.PREVIOUSLY_CHECKED_IN.value
  }

  /**
   * A real token qualifies unless it was found already checked in; the other states, LOADING and
   * INVALID included, still return true.
   */
  val isValidForCheckInAttempt: Boolean get() {
    return !isTestTicket && state !== State.PREVIOUSLY_CHECKED_IN
  }
}
