/*
 * Test helpers for CostItem. One renders an item as a check-in payload map with snake_case keys.
 * The other changes the item in place as if it had been scanned, so fake check-ins can be built
 * and then serialized through that map.
 */
package com.ixrovio.library.mocking

import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.enums.CheckInState
import java.util.Date

/**
 * Everything sits under one "cost_item_check_in" key. Enums are given by their value and related
 * entities by id, and null fields stay as null entries rather than being left out.
 */
val CostItem.checkInFormat: Map<String, Any?>
    get() = mapOf("cost_item_check_in" to mapOf(
        "id" to id,
        "guest_first_name" to guestFirstName,
        "guest_last_name" to guestLastName,
        "guest_email" to guestEmail,
        "ticket_state" to ticket?.state?.value,
        "state" to state?.value,
        "qr_code" to qrToken,
        "checked_in_at" to checkedInAt,
        "prev_checked_in_at" to previousCheckedInAt,
        "check_in_state" to checkInState?.value,
        "prev_check_in_state" to previousCheckInState?.value,
        "scans_count" to onlineRedemptionBalance,
        "rate_id" to rate?.id,
        "event_id" to event?.id,
        "user_id" to user?.id
    ))

/**
 * A null balance counts as 0, so one default call on a fresh item gives scans_count 1 in
 * checkInFormat. The amount can be any Int.
 */
fun CostItem.simulateCheckIn(state: CheckInState = CheckInState.SCANNED_IN, date: Date = Date(), amount: Int = 1) {
    // 1. Check in history
    this.previousCheckInState = this.checkInState
    // The previous state must be saved before it is overwritten; swapping these lines would make
    // the previous state equal the new one.
    this.checkInState = state

    // 2. Timestamps history
    this.previousCheckedInAt = this.checkedInAt
    this.checkedInAt = date

    // 3. Scans count
    this.onlineRedemptionBalance = (this.onlineRedemptionBalance ?: 0) + amount
}
