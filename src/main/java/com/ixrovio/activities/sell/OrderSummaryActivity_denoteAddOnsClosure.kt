/*
 * Splits the current ticket's cost items, grouped by rate, into ticket and add-on lists and gives
 * both lists to the activity. The map key is used as the rate name for each entry.
 */
package com.ixrovio.activities.sell

import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.data.entities.CostBreakdownItemData
import com.ixrovio.library.data.entities.Ticket
import com.ixrovio.library.data.enums.RateType

internal class OrderSummaryActivity_denoteAddOnsClosure(private val currentTicket: Ticket, private val activity: OrderSummaryActivity) : () -> Unit {
    override fun invoke() {
        val costItemsByRateId = currentTicket.costItemsByRateId
        val tickets: MutableList<CostBreakdownItemData> = mutableListOf()
        val addons: MutableList<CostBreakdownItemData> = mutableListOf()
        costItemsByRateId.entries.forEach {entry ->
            val costItemCostBreakdowns = entry.value
            val rateName = entry.key

            // Empty rates are skipped
            if (costItemCostBreakdowns.isNotEmpty()) {
                // The type of the first breakdown's rate classifies the whole group, so mixed
                // groups follow their first element.
                if (costItemCostBreakdowns[0].rate.type == RateType.ADDON) {
                    addons += CostBreakdownItemData(costItemCostBreakdowns, rateName)
                } else {
                    tickets += CostBreakdownItemData(costItemCostBreakdowns, rateName)
                }
            }
        }

        // Only the activity update is routed through runOnMainThread; the grouping above runs on
        // whatever thread invokes this closure.
        runOnMainThread {
            activity._updateCostItemList(tickets, addons)
        }
    }
}
