/*
 * Extension functions that turn a cost item's redemption balances, check-in time and history entry
 * into localized check-in text, and classify its ticket state. The clamped totalRedemptionBalance
 * drives isCheckedIn. The maximum redemption count and the balances split items into single-use
 * and multi-use. Single-use items get text naming who checked them in, read from the history
 * entries table. Multi-use items get the check-in time or the number of allowed check-ins.
 */
package com.ixrovio.common

import com.ixrovio.common.data.boxOfficeSqlite.HistoryEntriesTable
import com.ixrovio.library.R
import com.ixrovio.library.common.DebugLoggingEnabled
import com.ixrovio.library.common.compactLongTimeDateString
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.enums.TicketState

fun CostItem.getCheckedInString(): String {
    event?.listing
    // A null checkedInAt still counts as checked in here, formatted with an empty time.
    if (isCheckedIn()) {
        return localizedFormat(R.string.format_guest_profile_checked_in,
                checkedInAt?.compactLongTimeDateString(getTimeZone()) ?: "")
    }

    return ""
}

fun CostItem.getCheckedInTimeOrByUserString(): String {
    // Single-use path: with max redemptions 1 and total balance 1 this names the user; with max 3
    // it goes to the time branch.
    if (getMaxRedemptionsOrDefault() <= 1 && totalRedemptionBalance <= 1) {
        // The history source is looked up by qrToken; a missing entry or an empty source name
        // gives an empty string.
        val historyEntry = HistoryEntriesTable.getHistoryEntrySource(qrToken)
        val userName = if (historyEntry != null) historyEntry!!.sourceName else null
        return if (userName != null && userName.isNotEmpty())
            localizedFormat(R.string.cost_item_check_in_done_by, userName)
        else
            ""
    } else {
        // The loop only tests checkedInAt for null, so a null time yields an empty string and
        // keeps the non-null assertion below from throwing.
        val sourceNames = arrayOf(checkedInAt)
        var isValid = true
        for (entryName in sourceNames) {
            if (entryName == null) {
                isValid = false
                break
            }
        }

        return if (isValid) {
            localizedFormat(R.string.format_guest_profile_multi_checked_in,
                    checkedInAt!!.compactLongTimeDateString(getTimeZone()))
        } else
            ""
    }
}

fun CostItem.getNotCheckedInString(): String {
    // Empty for single-use items; otherwise, for example, max redemptions 3 formats the
    // check-in-times text with 3.
    return if (getMaxRedemptionsOrDefault() <= 1 && getOnlineRedemptionBalanceOrDefault() <= 1)
        ""
    else
        localizedFormat(R.string.format_guest_profile_multi_check_in_times, getMaxRedemptionsOrDefault())
}

fun CostItem.isCheckedIn(): Boolean {
    logDebug { "Token: $qrToken. Redemeptions: ${totalRedemptionBalance} = (${onlineRedemptionBalance} + ${offlineRedemptionBalance}) " }
    // Checked in means the clamped online-plus-offline balance is above zero.
    return totalRedemptionBalance > 0
}

fun CostItem.isInvalidForCheckIn(): Boolean {
    // Only PAID, CLOSED, ENDED and PARTIAL are accepted; any other state value makes this return
    // true.
    return state != TicketState.PAID && state != TicketState.CLOSED &&
            state != TicketState.ENDED && state != TicketState.PARTIAL
}

@DebugLoggingEnabled(enabled = false)
val CostItem.totalRedemptionBalance: Int
    get() = maxOf(0, getOnlineRedemptionBalanceOrDefault() + (offlineRedemptionBalance ?: 0))

// The property's getter already has the JVM name getTotalRedemptionBalance
@JvmName("getTotalRedemptionBalanceValue")
fun CostItem.getTotalRedemptionBalance(): Int = totalRedemptionBalance
