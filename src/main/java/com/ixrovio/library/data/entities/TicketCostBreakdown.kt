/*
 * Extends a cost breakdown with a source fulfillment amount and its formatted string. Instances
 * are registered by id through ModelManager, so cost_breakdown_id references and nested JSON
 * resolve to the same object.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.common.helpers.CurrencyHelper
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.managers.ModelManager

@JsonResponse(collectionKeys = arrayOf("cost_breakdowns"), rootKeys = arrayOf("cost_breakdown"))
class TicketCostBreakdown : CostBreakdown() {
    @JsonProperty("src_fulfillment")
    var sourceFulfillment: Double? = null

    /**
     * Formatted with the inherited source currency and recomputed on each read.
     */
    val sourceFulfillmentString: String
        get() = CurrencyHelper.toCurrencyString(sourceFulfillment, sourceCurrency, false)

    companion object {
        const val ROOT_KEY = "cost_breakdown"
        const val COLLECTION_KEY = "cost_breakdowns"

        @JvmStatic
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): TicketCostBreakdown {
            return ModelManager
                .getInstance()
                .getOrCreate(id, TicketCostBreakdown::class.java) ?: TicketCostBreakdown()
        }
    }
}
